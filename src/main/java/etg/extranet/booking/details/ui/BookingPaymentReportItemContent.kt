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
private fun LazyItemScope.BookingPaymentReportItemContent(
    viewModel: BookingDetailsViewModel,
    paymentReportError: State<PaymentReport?>
) {
    Spacer(modifier = Modifier.height(15.dp))
    // requireNotNull throws IllegalArgumentException when the report is null, so this item may
    // only be shown while paymentReportError holds a value.
    PaymentReportItem(
        paymentReport = requireNotNull(paymentReportError.value),
        onGoToDashboard = { viewModel.requestPaymentErrorReasons() },
        onDontPay = { viewModel.requestCancelPaymentError() },
        onCancel = { viewModel.requestBookingCancellation() }
    )
}
