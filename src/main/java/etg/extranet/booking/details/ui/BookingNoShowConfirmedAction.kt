/*
 * Callable wrapper whose invoke forwards a no-show confirmation to the view model's
 * onNoShowActionConfirmed.
 */
package etg.extranet.booking.details.ui

import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel

private class BookingNoShowConfirmedAction(private val viewModel: BookingDetailsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onNoShowActionConfirmed()
    }
}
