/*
 * A key function that returns null for every item it is given.
 */
package etg.extranet.guru.ui

internal object GuruDisabledLevelsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
