/*
 * Holds one option's title and subtitle as a value pair.
 */
package etg.extranet.uikit.component

data class OptionText(
        val title: String,
        val subtitle: String,
)
