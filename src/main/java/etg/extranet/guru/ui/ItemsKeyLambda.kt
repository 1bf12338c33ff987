/*
 * Maps a list index to its item's key by calling key(items[p1]).
 */
package etg.extranet.guru.ui

class ItemsKeyLambda(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any = key(items[p1])
}
