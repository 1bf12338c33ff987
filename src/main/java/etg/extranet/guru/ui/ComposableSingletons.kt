/*
 * Provides fixed composable content for three guru screens: back-arrow icons for the landing and
 * quick setup screens, the quick setup mode subtitle, and two headings used as settings list
 * items. Each piece is a property of a singleton object, so it is built once and the same instance
 * is handed to a screen whenever that screen needs it. Most are wrapped by
 * composableLambdaInstance and cast to the plain function shape that takes a Composer and an Int,
 * plus the list scope for the settings items.
 */
package etg.extranet.guru.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.guru.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Both suppressions are needed: the backtick names break property naming rules, and the cast of
 * each wrapped lambda to a function type cannot be checked.
 */
@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
object `ComposableSingletonsGuruLandingScreenKt` {
    /**
     * The key is a fixed number that tells this lambda apart from the other wrapped lambdas in the
     * composition.
     */
    internal val `lambda-1`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1575561778,
        tracked = false,
        block = @Composable {
            // Screen readers announce this description for the arrow icon.
            Icon(
                imageVector = Icons.Outlined.ArrowBack,
                contentDescription = "Back"
            )
        }
    ) as (Composer, Int) -> Unit
}

@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
object `ComposableSingletonsGuruQuickSetupScreenKt` {
    /**
     * Content of the quick setup's mode subtitle: the AnimatedContentScope is ignored, only the
     * Boolean target state picks the subtitle.
     */
    internal val `lambda-1`: @Composable AnimatedContentScope.(Boolean) -> Unit =
            { oneTap: Boolean ->
                Text(
                    text = if (oneTap) {
                        // For example, a target state of true gives the one-tap subtitle and false
                        // gives the manual one, so switching modes swaps only this text.
                        stringResource(R.string.guru_quick_setting_one_tap_subtitle)
                    } else {
                        stringResource(R.string.guru_quick_setting_manually_subtitle)
                    },
                    modifier = Modifier
                        .padding(top = 10.dp, end = 15.dp),
                    style = ExtranetTheme.typography.reqular14,
                    color = ExtranetColor.darkGray
                )
            }

    /**
     * This is the same back arrow as on the landing screen, but with its own key and instance, and
     * its arguments are passed by position.
     */
    internal val `lambda-2`: (Composer, Int) -> Unit = composableLambdaInstance(
        -239405475,
        false,
        @Composable {
            Icon(
                imageVector = Icons.Outlined.ArrowBack,
                contentDescription = "Back"
            )
        }
    ) as (Composer, Int) -> Unit
}

@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
object `ComposableSingletonsGuruSettingsScreenKt` {
    /**
     * The LazyItemScope argument is ignored, so the item draws the same wherever the list places
     * it.
     */
    internal val `lambda-1`: (LazyItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(
            1523260367,
            false,
            @Composable { _: LazyItemScope ->
                Text(
                    text = stringResource(R.string.guru_setting_title),
                    style = ExtranetTheme.typography.title4Bold,
                    modifier = Modifier
                        .padding(top = 15.dp)
                )
            }
        ) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * The benefits heading uses a larger bold style and 15 dp padding above and below, while the
     * title gets padding only on top.
     */
    internal val `lambda-2`: (LazyItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(
            1385527191,
            false,
            @Composable { _: LazyItemScope ->
                Text(
                    text = stringResource(R.string.guru_setting_benefits),
                    style = ExtranetTheme.typography.title2Bold,
                    modifier = Modifier
                        .padding(vertical = 15.dp)
                )
            }
        ) as (LazyItemScope, Composer, Int) -> Unit
}
