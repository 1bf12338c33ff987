/*
 * Draws a Material 3 drop-down with one item per MenuAction, in list order, each with its text and
 * an optional icon. The caller owns visibility through expanded, and both an outside tap and a
 * chosen item report back through onDismissRequest, which must set expanded to false for the menu
 * to hide.
 */
package etg.extranet.uikit.component

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Drop-down menu of [actions]; choosing one closes the menu through onDismissRequest and then runs
 * the action.
 */
@Composable
fun DropdownListMenu(
    modifier: Modifier = Modifier,
    actions: List<MenuAction>,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
) {
    DropdownMenu(
        modifier = modifier,
        expanded = expanded,
        onDismissRequest = onDismissRequest,
    ) {
        actions.forEach { menuAction ->
            DropdownMenuItem(
                text = {
                    Text(text = menuAction.text, style = ExtranetTheme.typography.body2)
                },
                leadingIcon = menuAction.icon?.let { icon ->
                    {
                        // The icon is decorative, so it has no content description, and it uses a
                        // fixed black tint instead of a theme colour.
                        Icon(
                            painter = painterResource(icon),
                            contentDescription = null,
                            tint = ExtranetColor.black,
                        )
                    }
                },
                onClick = {
                    onDismissRequest()
                    menuAction.action()
                },
            )
        }
    }
}
