/*
 * Two composables show the same payment report row after a 15 dp spacer and route its three
 * actions to view model requests: reporting, cancelling the error report and cancelling the
 * booking. BookingPaymentReportItemContent reads the report from a State, so reading value
 * subscribes it to changes, and it passes lambdas. PaymentErrorItem takes the report as a plain
 * value and passes method references. In both, requireNotNull throws IllegalArgumentException when
 * the report is null, so the caller must show either row only once a report exists.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel

@Composable
internal fun LazyItemScope.BookingPaymentReportItemContent(
    viewModel: BookingDetailsViewModel,
    paymentReportError: State<PaymentReport?>
) {
    Spacer(modifier = Modifier.height(15.dp))
    PaymentReportItem(
        report = requireNotNull(paymentReportError.value),
        onReportClicked = { viewModel.requestPaymentErrorReasons() },
        onCancelErrorReport = { viewModel.requestCancelPaymentError() },
        onCancelBooking = { viewModel.requestBookingCancellation() }
    )
}

/**
 * The payment error row in the screen's list: reporting opens the reasons sheet, and both
 * cancellations ask for confirmation first.
 */
@Composable
internal fun PaymentErrorItem(viewModel: BookingDetailsViewModel, paymentReport: PaymentReport?) {
    Spacer(modifier = Modifier.height(15.dp))
    PaymentReportItem(
        report = requireNotNull(paymentReport),
        onReportClicked = viewModel::requestPaymentErrorReasons,
        onCancelErrorReport = viewModel::requestCancelPaymentError,
        onCancelBooking = viewModel::requestBookingCancellation
    )
}
