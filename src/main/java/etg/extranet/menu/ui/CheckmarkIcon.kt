/*
 * Draws a fixed 24 dp checkmark drawable with no content description, so accessibility services
 * skip it; callers construct it and call invoke inside a composable.
 */
package etg.extranet.menu.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.R
import ru.velbetor.language.view.Language

class CheckmarkIcon(private val language: Language) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(R.drawable.ic_checkmark),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}
