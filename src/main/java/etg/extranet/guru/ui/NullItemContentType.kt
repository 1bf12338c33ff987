/*
 * Content-type function that ignores its argument and returns null for every item.
 */
package etg.extranet.guru.ui

object NullItemContentType : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
