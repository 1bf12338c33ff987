/*
 * Key function that ignores its argument and always returns null, for any input.
 */
package etg.extranet.guru.ui

object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
