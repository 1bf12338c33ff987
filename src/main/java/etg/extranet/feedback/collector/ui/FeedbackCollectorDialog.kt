/*
 * Shows a feedback prompt whose visibility and actions are held by FeedbackCollectorViewModel.
 * FeedbackCollectorDialog reads the model's visibility flows and reports that the prompt is shown.
 * It can add a negative-feedback bottom sheet, and it gives the store-review handler to the
 * model's navigateToStoreReview channel through await. FeedbackCollectorDialogContent puts
 * FeedbackCollectorContent, made of an icon, title, description and FeedbackCollectorButtons,
 * inside a dimmed full-width Dialog, and the buttons report thumbs down or up back to the model.
 */
package etg.extranet.feedback.collector.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import etg.extranet.core.compose.await
import etg.extranet.feedback.collector.R
import etg.extranet.feedback.collector.handler.OpenInStoreReviewHandler
import etg.extranet.feedback.collector.viewmodel.FeedbackCollectorViewModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.lang.ref.WeakReference
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
internal fun FeedbackCollectorDialog(
    model: FeedbackCollectorViewModel = koinViewModel(),
    handler: OpenInStoreReviewHandler = koinInject()
) {
    // The initial value is false, so nothing is drawn until the flow emits true.
    val isVisible by model.isFeedBackCollectorVisible.collectAsState(false)
    if (!isVisible) return
    // This call sits directly in composition, so it runs again on every recomposition while the
    // prompt is visible.
    model.onFeedbackCollectorVisible()

    val isNegativeVisible by model.isNegativeFeedbackBottomSheetVisible.collectAsState(false)
    // The bottom sheet is composed alongside the dialog, not instead of it, and closing it goes
    // through the model.
    if (isNegativeVisible) {
        NegativeFeedbackBottomSheet({ model.closeNegativeFeedbackBottomSheet() })
    }

    // as? yields null when the context is not an AppCompatActivity, and the WeakReference then
    // holds null.
    val activity = LocalContext.current as? AppCompatActivity
    // The Huawei flag is read through .value when the block runs, not when it is composed.
    model.navigateToStoreReview.channel.await {
        handler(
            weekActivity = WeakReference(activity),
            isHuaweiFeedbackCollectorEnabled = model.isHuaweiFeedbackCollectorEnabled.value
        )
    }

    FeedbackCollectorDialogContent(model)
}

@Composable
fun FeedbackCollectorDialogContent(viewModel: FeedbackCollectorViewModel) {
    // A black surface at 25% alpha dims the area behind the dialog.
    Surface(
        color = Color.Black.copy(alpha = 0.25f),
        modifier = Modifier.fillMaxWidth()
    ) {
        // Turning off usePlatformDefaultWidth lets the card span the window width, and any dismiss
        // request closes the collector through the model.
        Dialog(
            onDismissRequest = { viewModel.closeFeedbackCollector() },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            FeedbackCollectorContent(viewModel)
        }
    }
}

@Composable
fun FeedbackCollectorContent(viewModel: FeedbackCollectorViewModel) {
    // Modifier order matters: the 25dp padding insets the card before clipping, the clip rounds
    // the white background, and the later top padding of 20dp falls inside the white area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(25.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.White)
            .padding(top = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeartbeatIcon(modifier = Modifier.padding(top = 10.dp), size = 70.dp)

        Text(
            text = stringResource(id = R.string.feedback_popup_title),
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
            style = ExtranetTheme.typography.title2Bold,
        )

        Text(
            text = stringResource(id = R.string.feedback_popup_description),
            modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.body2,
        )

        FeedbackCollectorButtons(viewModel)
    }
}


@Composable
fun FeedbackCollectorButtons(viewModel: FeedbackCollectorViewModel) {
    // Both buttons have weight 1f, so each takes half of the 44dp-high row after the 20dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
            .height(44.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The thumbs-down button only calls onNegativeFeedback, and any bottom sheet appears
        // solely through the model's flow.
        EmojiButton(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            containerColor = ExtranetColor.white,
            title = "👎",
            onClick = { viewModel.onNegativeFeedback() }
        )

        EmojiButton(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            containerColor = ExtranetColor.white,
            title = "👍",
            onClick = { viewModel.onPositiveFeedback() }
        )
    }
}
