/*
 * A content-type function that ignores its item and always returns null.
 */
package etg.extranet.booking.details.ui

private object BookingGuruBonusNullContentType: (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
