/*
 * Adapts a per-item content-type function to a per-index one by returning
 * contentType(items[index]); an index outside items throws.
 */
package etg.extranet.booking.details.ui

private class BookingGuruBonusItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
