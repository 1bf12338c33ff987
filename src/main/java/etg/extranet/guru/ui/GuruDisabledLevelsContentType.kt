/*
 * Maps a list index to the content type of the item at that index, and fails if the index is out
 * of range.
 */
package etg.extranet.guru.ui

internal class GuruDisabledLevelsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
