/*
 * Runs the block only for a non-null, non-empty string; otherwise it yields null.
 */
package etg.extranet.core.extensions

fun <R> String?.letIfNotEmpty(block: (String) -> R): R? = this?.takeIf { it.isNotEmpty() }?.let(block)
