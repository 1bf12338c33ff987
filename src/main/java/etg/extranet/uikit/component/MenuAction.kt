package etg.extranet.uikit.component

/**
 * Text, optional icon resource and callback for one menu entry.
 */
data class MenuAction(
        val text: String,
        val icon: Int?,
        val action: () -> Unit
)
