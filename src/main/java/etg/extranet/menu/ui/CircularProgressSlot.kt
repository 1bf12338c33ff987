/*
 * Shows an indeterminate 24 dp progress spinner, the same size as the checkmark it replaces in a
 * row while a language change is pending.
 */
package etg.extranet.menu.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CircularProgressSlot(private val visible: Any) {
    @Composable
    operator fun invoke() {
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    }
}
