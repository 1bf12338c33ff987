/*
 * Wraps the view model's no-show request as a plain function value.
 */
package etg.extranet.booking.details.ui

import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel

internal class BookingNoShowActionReference(viewModel: BookingDetailsViewModel) : () -> Unit by viewModel::requestNoShowAction
