/*
 * Maps a list index to the key computed for the item at that index.
 */
package etg.extranet.guru.ui

internal class GuruDisabledLevelsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
