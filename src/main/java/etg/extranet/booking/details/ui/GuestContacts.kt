/*
 * Flags guest call and chat availability, deriving whether either or both are available on each
 * read.
 */
package etg.extranet.booking.details.ui

data class GuestContacts(
    val callAvailable: Boolean,
    val chatAvailable: Boolean,
) {
    val anyContactAvailable
        get() = callAvailable || chatAvailable

    val allContactsAvailable
        get() = callAvailable && chatAvailable
}
