/*
 * Draws the stay dates card and then the details card after a 5 dp gap. The details card's info
 * action calls the view model's onInfoClicked, and its cancel action calls
 * requestBookingCancellation. The class form reads both values from states when the row composes;
 * the function form takes plain values.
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

internal class BookingStayDatesAndDetailsItem(
    private val viewModel: BookingDetailsViewModel,
    private val stayDatesState: State<StayDates>,
    private val detailsState: State<Details>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(5.dp))
        // Both values are required and the list adds this row unconditionally, so a null in either
        // state throws when the row composes.
        val stayDates = requireNotNull(bookingContentStayDates(stayDatesState))
        StayDatesItem(stayDates)

        val details = requireNotNull(bookingContentDetails(detailsState))
        DetailsItem(
            details = details,
            onInfoClick = {
                viewModel.onInfoClicked()
            },
            onCancelBooking = {
                viewModel.requestBookingCancellation()
            }
        )
    }
}

/**
 * The stay dates and the booking details in the screen's list, scrolling as one row.
 */
@Composable
internal fun BookingDetailsItem(viewModel: BookingDetailsViewModel, stayDates: StayDates?, details: Details?) {
    Spacer(modifier = Modifier.height(5.dp))
    StayDatesItem(requireNotNull(stayDates))
    DetailsItem(
        details = requireNotNull(details),
        onInfoClick = viewModel::onInfoClicked,
        onCancelBooking = viewModel::requestBookingCancellation
    )
}
