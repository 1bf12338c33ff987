/*
 * Holds one reusable composable lambda that draws an outlined back-arrow icon described as "Back".
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableSingletonsSupportScreenKt {

    internal var lambda_1: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowBack, "Back")
    }

}
