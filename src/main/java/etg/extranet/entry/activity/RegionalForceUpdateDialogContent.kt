/*
 * Lays out the body of the dialog that sends the user to another regional app. The caller owns all
 * state: the loading flag, the playing flag, and the Lottie composition and animatable. This
 * function reads them and only ever writes playingState, on a tap. Actions go through
 * RegionalForceUpdateViewModel: openUrlInBrowser with the passed Context, and logout.
 */
package etg.extranet.entry.activity

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import etg.extranet.entry.R
import etg.extranet.entry.viewModel.RegionalForceUpdateViewModel
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Body of the brand-redirect dialog: the moving animation (a tap replays it), the app to move
 * to, and the install and exit buttons. Exit logs out; both buttons are disabled while that runs.
 */
@Composable
internal fun RegionalForceUpdateDialogContent(
    loading: Boolean,
    viewModel: RegionalForceUpdateViewModel,
    context: Context,
    playingState: MutableState<Boolean>,
    lottieComposition: LottieCompositionResult,
    lottieAnimatable: LottieAnimatable,
) {
    // The padding before the background leaves a 15 dp margin around the white rounded card, and
    // the second padding insets the content inside it.
    Column(
        modifier = Modifier
            .padding(15.dp)
            .fillMaxWidth()
            .background(ExtranetColor.white, RoundedCornerShape(10.dp))
            .padding(15.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Progress is given as a lambda, so the frame is read from lottieAnimatable when drawing.
        // A tap only sets playingState to true; the replay depends on whatever observes that flag.
        LottieAnimation(
            composition = lottieComposition.value,
            progress = { lottieAnimatable.progress },
            modifier = Modifier
                .size(200.dp)
                .clickable { playingState.value = true },
        )
        Text(
            text = stringResource(R.string.force_update_moving_title),
            modifier = Modifier.padding(top = 15.dp),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.title3Bold,
        )
        // The target app's name comes from the view model as a string resource id.
        Text(
            text = stringResource(viewModel.appNameToRedirectResource),
            modifier = Modifier.padding(top = 5.dp),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.body1Bold,
        )
        Text(
            text = stringResource(R.string.force_update_moving_info),
            modifier = Modifier.padding(top = 10.dp),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.body1,
        )
        // The button hands openUrlInBrowser the Context received as a parameter.
        PrimaryButton(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth(),
            enabled = !loading,
            text = stringResource(R.string.force_update_moving_install_app),
            onClick = { viewModel.openUrlInBrowser(context) },
        )
        // The view model's logout is passed as a method reference and called with no arguments.
        SecondaryButton(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth(),
            enabled = !loading,
            text = stringResource(R.string.force_update_moving_exit),
            onClick = viewModel::logout,
        )
    }
}
