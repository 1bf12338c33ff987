/*
 * Does the same for keys: invoke(i) returns key(items[i]).
 */
package etg.extranet.booking.details.ui

private class BookingGuruBonusItemKey(val key: (Any?) -> Any?, private val items: List<Any?>): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
