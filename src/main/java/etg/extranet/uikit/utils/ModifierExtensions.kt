/*
 * applyIf runs the modifier transform only when condition is true; compose wraps a value into a
 * content lambda, or yields null for a null receiver.
 */
package etg.extranet.uikit.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

fun Modifier.applyIf(condition: Boolean, modifier: (Modifier) -> Modifier): Modifier =
    if (condition) modifier(this) else this

fun <T : Any> T?.compose(content: @Composable T.() -> Unit): @Composable (() -> Unit)? =
    this?.let { { it.content() } }
