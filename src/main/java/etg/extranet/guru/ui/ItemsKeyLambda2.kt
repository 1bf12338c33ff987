/*
 * Index-to-key adapter, identical in behaviour: looks up items[p1], then applies key.
 */
package etg.extranet.guru.ui

class ItemsKeyLambda2(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any = key(items[p1])
}
