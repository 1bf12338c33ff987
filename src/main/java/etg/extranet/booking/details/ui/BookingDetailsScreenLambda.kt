/*
 * Builds the booking details screen's lazy list from the screen's states.
 * BookingDetailsScreenLambda holds every state, the view model and the navigation controller, and
 * when invoked with a LazyListScope it passes them positionally to bookingContentItems. That
 * function adds one row per section. Most rows are item classes that read their own state only
 * when they compose. Conditional rows are added only after the getter that the row later unwraps
 * with requireNotNull returns non-null.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel
import etg.extranet.core.presentation.navigation.ComponentNavController

internal class BookingDetailsScreenLambda(
    private val title: State<Title>,
    private val controller: ComponentNavController,
    private val status: State<Status>,
    private val hasIncident: State<Boolean>,
    private val viewModel: BookingDetailsViewModel,
    private val stayDates: State<StayDates>,
    private val details: State<Details>,
    private val comment: State<String>,
    private val guestContacts: State<GuestContacts>,
    private val notificationCount: State<Long>,
    private val price: State<Price>,
    private val penalties: State<Penalties>,
    private val cancellationError: State<PaymentReport?>,
    private val hasUnsavedChanges: State<Boolean>
) : (LazyListScope) -> Unit {
    /**
     * Each call adds all rows into the given scope; no state is read here, only inside
     * bookingContentItems.
     */
    override fun invoke(scope: LazyListScope) {
        scope.bookingContentItems(
            title,
            controller,
            status,
            hasIncident,
            viewModel,
            stayDates,
            details,
            comment,
            guestContacts,
            notificationCount,
            price,
            penalties,
            cancellationError,
            hasUnsavedChanges
        )
    }
}

/**
 * The booking screen's rows in order; rows for optional data are added only while that data is
 * present.
 */
internal fun LazyListScope.bookingContentItems(
    title: State<Title>,
    controller: ComponentNavController,
    status: State<Status>,
    hasIncident: State<Boolean>,
    viewModel: BookingDetailsViewModel,
    stayDates: State<StayDates>,
    details: State<Details>,
    comment: State<String>,
    guestContacts: State<GuestContacts>,
    notificationCount: State<Long>,
    price: State<Price>,
    penalties: State<Penalties>,
    paymentReport: State<PaymentReport?>,
    isNoShowAvailable: State<Boolean>
) {
    // Leading gap row; together with the trailing 50 gap it pads the list at both ends.
    item { Spacer(15) }
    // BookingTitleItem calls requireNotNull on this same getter, so the row exists only when the
    // getter returns non-null.
    if (bookingContentTitle(title) != null) {
        item(content = BookingTitleItem(title))
    }
    item(content = BookingStatusItem(controller, status, hasIncident))
    item(content = BookingStayDatesAndDetailsItem(viewModel, stayDates, details))
    // Same pairing as the title: BookingCommentItem unwraps this getter with requireNotNull.
    if (bookingContentComment(comment) != null) {
        item(content = BookingCommentItem(comment))
    }
    // A null contacts value and a value with no contact available both skip the row, because the
    // safe call yields null and null is not equal to true.
    if (bookingContentGuestContacts(guestContacts)?.anyContactAvailable == true) {
        item(content = BookingGuestContactsItem(viewModel, controller, guestContacts, notificationCount))
    }
    item(content = BookingPricesItem(price, penalties))
    // These two rows read the state value while the list is built, so presence is decided here;
    // for example, a false flag and a non-null report give only the payment report row after the
    // prices.
    if (isNoShowAvailable.value) {
        item { BookingNoShowItemContent(viewModel) }
    }
    if (paymentReport.value != null) {
        item { BookingPaymentReportItemContent(viewModel, paymentReport) }
    }
    // Trailing gap row, so the last card can scroll clear of the list's bottom edge.
    item { Spacer(50) }
}
