/*
 * Shows a blocking force-update dialog once the view model reports a regional force update, and
 * plays its Lottie animation a single time. The three view-model flows are collected as Compose
 * state, and nothing is drawn until the force-update flag is true. The animation's play flag,
 * composition and animatable are created here and handed to RegionalForceUpdateDialogContent with
 * the loading flag and context. A network error alert is drawn on top and is cleared through
 * onHideError.
 */
package etg.extranet.entry.activity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import etg.extranet.entry.viewModel.RegionalForceUpdateViewModel
import etg.extranet.uikit.component.NetworkErrorAlertDialog
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun RegionalForceUpdate() {
    val viewModel: RegionalForceUpdateViewModel = koinViewModel()
    val lottieComposition = rememberLottieComposition(LottieCompositionSpec.RawRes(viewModel.lottieResource))
    val lottieAnimatable = remember { LottieAnimatable() }
    // rememberSaveable keeps the flag across configuration changes, so a finished animation is not
    // replayed after recreation.
    val playingState = rememberSaveable { mutableStateOf(true) }
    val showDialog by viewModel.isRegionForceUpdate.collectAsState(initial = false)
    val loading by viewModel.isLoading.collectAsState(initial = false)
    val error by viewModel.networkError.collectAsState(initial = null)
    val context = LocalContext.current
    // Because the effects below sit after this return, initScreen runs only while the flag is
    // true, and again each time it turns true after being false.
    if (!showDialog) return

    LaunchedEffect(key1 = Unit, block = {
        viewModel.initScreen()
    })

    // Plays the animation once from the start, then marks it as finished
    LaunchedEffect(key1 = playingState.value, key2 = lottieComposition.value, block = {
        if (!playingState.value || lottieComposition.value == null) return@LaunchedEffect
        lottieAnimatable.snapTo(lottieComposition.value, progress = 0f)
        lottieAnimatable.animate(lottieComposition.value)
        playingState.value = false
    })

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.Black.copy(alpha = 0.75f)
    ) {
        // The empty dismiss handler keeps back presses and outside taps from closing the dialog,
        // and turning off the platform width lets its content use the full width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            RegionalForceUpdateDialogContent(
                loading = loading,
                viewModel = viewModel,
                context = context,
                playingState = playingState,
                lottieComposition = lottieComposition,
                lottieAnimatable = lottieAnimatable
            )
        }
    }

    if (error != null) {
        // The !! is needed because a delegated property cannot be smart-cast after the null check.
        NetworkErrorAlertDialog(
            onDismiss = { viewModel.onHideError() },
            error = error!!
        )
    }
}
