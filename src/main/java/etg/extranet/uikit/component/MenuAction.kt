package etg.extranet.uikit.component

/**
 * Title, optional icon resource and callback for one menu entry.
 */
data class MenuAction(
        val title: String,
        val iconRes: Int?,
        val action: () -> Unit
)
