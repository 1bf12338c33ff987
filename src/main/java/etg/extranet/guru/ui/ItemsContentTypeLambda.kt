/*
 * Turns a per-item content-type function into an index-based one; items[p1] throws when out of
 * range.
 */
package etg.extranet.guru.ui

class ItemsContentTypeLambda(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
