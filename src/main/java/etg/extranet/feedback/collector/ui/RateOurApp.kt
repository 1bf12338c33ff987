/*
 * Shows a dismissable card asking whether the user likes the app, driven by flows from
 * RateOurAppViewModel. The card fades in and out with the view model's enabled flag, and its
 * close, dislike and like taps become view-model calls. A dislike can raise a negative-feedback
 * bottom sheet whose visibility is another view-model flow. A like leads to store review through
 * events the view model sends on a channel, which this composable consumes by calling the injected
 * handler with the hosting activity.
 */
package etg.extranet.feedback.collector.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.core.compose.await
import etg.extranet.feedback.collector.R
import etg.extranet.feedback.collector.handler.OpenInStoreReviewHandler
import etg.extranet.feedback.collector.viewmodel.RateOurAppViewModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.lang.ref.WeakReference
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun RateOurApp(
    model: RateOurAppViewModel = koinViewModel(),
    handler: OpenInStoreReviewHandler = koinInject(),
) {
    val isFeedbackCollectorEnabled = model.isFeedbackCollectorEnabled.collectAsState()
    // Collected with false as the initial value, so the sheet stays hidden until the flow emits
    // true.
    val isNegativeFeedbackBottomSheetVisible = model.isNegativeFeedbackBottomSheetVisible.collectAsState(false)

    val context = LocalContext.current
    // Null when the context is not an AppCompatActivity; the handler then receives a WeakReference
    // holding null.
    val activity = context as? AppCompatActivity

    // Each event on the channel runs the handler once. The Huawei flag is read from value at that
    // moment rather than collected, so a change to it alone does not recompose.
    model.navigateToStoreReview.channel.await {
        handler.invoke(WeakReference(activity), model.isHuaweiFeedbackCollectorEnabled.value)
    }

    // Composed outside AnimatedVisibility, so the sheet's visibility does not depend on the
    // card's. Dismissing the sheet is reported through closeNegativeFeedbackBottomSheet.
    if (isNegativeFeedbackBottomSheetVisible.value)
        NegativeFeedbackBottomSheet(
            onComposeDismiss = { model.closeNegativeFeedbackBottomSheet() }
        )

    AnimatedVisibility(
        visible = isFeedbackCollectorEnabled.value,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        RateOurAppContent(
            onClose = { model.onCloseMenuCollector() },
            onDislike = { model.onOpenNegativeFeedbackBottomSheet() },
            onLike = { model.onOpenInStoreReview() }
        )
    }
}

/**
 * Stateless layout that only forwards taps to the three callbacks, so all state stays in
 * RateOurApp.
 */
@Composable
private fun RateOurAppContent(
    onClose: () -> Unit,
    onDislike: () -> Unit,
    onLike: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(top = 15.dp)
            .fillMaxWidth()
            .background(
                ExtranetColor.white,
                RoundedCornerShape(10.dp)
            )
            .padding(15.dp)
    )
    {
        // The question text takes whatever width the icon and close image leave, through
        // weight(1f). Clipping before clickable keeps the close image's touch ripple circular.
        Row {
            HeartbeatIcon(size = 45.dp)
            Text(
                modifier = Modifier
                    .padding(start = 15.dp)
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                text = stringResource(R.string.feedback_do_you_like_app),
                style = ExtranetTheme.typography.body2Bold
            )
            Image(
                modifier = Modifier
                    .size(25.dp)
                    .clip(CircleShape)
                    .clickable(
                        onClick = onClose
                    ),
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "Close icon"
            )
        }

        Row(
            modifier = Modifier.padding(top = 15.dp)
        ) {
            // Both buttons use weight(1f), so they split the row's width equally after the second
            // button's 10dp start padding.
            EmojiButton(
                modifier = Modifier.fillMaxWidth().weight(1f),
                containerColor = ExtranetTheme.colorScheme.secondaryButtonBackground,
                title = "\uD83D\uDC4E",
                onClick = onDislike
            )
            EmojiButton(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .fillMaxWidth().weight(1f),
                containerColor = ExtranetTheme.colorScheme.secondaryButtonBackground,
                title = "\uD83D\uDC4D",
                onClick = onLike
            )
        }
    }
}
