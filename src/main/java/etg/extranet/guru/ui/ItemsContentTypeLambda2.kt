/*
 * Same index-to-item adapter for content type, calling contentType(items[p1]) for a list position.
 */
package etg.extranet.guru.ui

class ItemsContentTypeLambda2(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
