/*
 * Renders a hotel's review list and layers a reply dialog and alert overlays on top of it, all
 * driven by state held in HotelReviewViewModel. The screen collects three values from the model:
 * the review list, an optional reply being written and an optional alert. User actions go back to
 * the model as calls such as open, send, delete or dismiss, and the model's new state then redraws
 * the screen. Only the back arrow and the error dialog's back button act directly on the
 * navigation controller. The private composables below build the alert variants that the screen
 * picks by AlertState type.
 */
package etg.extranet.reviews.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.reviews.R
import etg.extranet.reviews.ui.reply.WriteReplyDialog
import etg.extranet.reviews.viewmodel.AlertState
import etg.extranet.reviews.viewmodel.HotelReviewViewModel
import etg.extranet.uikit.R as UiKitR
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HotelReviewScreen(
    controller: ComponentNavController,
    model: HotelReviewViewModel = koinViewModel(),
) {
    // Each collected value is nullable, and a null value leaves that part out of the composition.
    val reviewsState by model.reviewState.collectAsState()
    val alertState by model.alertState.collectAsState()
    val writeReplyState by model.writeReplyState.collectAsState()
    // The list state is hoisted to the screen, so the scroll position is kept across review-state
    // updates and while the list is swapped out for the empty state.
    val listState: LazyListState = rememberLazyListState()

    // The Surface content stacks its children in call order, so the reply dialog and the alert
    // overlay are placed above the column.
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The title is empty, so the only control is the back arrow, which pops the underlying
            // navigation controller's back stack.
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { controller.original.popBackStack() }) {
                        Icon(
                            modifier = Modifier.padding(start = ExtranetTheme.dimension.xs),
                            imageVector = Icons.Outlined.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ExtranetColor.white),
            )
            // Until the first review state arrives, nothing is drawn under the app bar; a loaded
            // but empty list shows the empty state instead.
            reviewsState?.let {
                if (it.reviews.isEmpty()) {
                    HotelEmptyState()
                } else {
                    // Method references hand delete requests and reply opening to the model, so
                    // list items only report which review was acted on.
                    HotelReviewsList(it, listState, model::askToDeleteReply, model::openReplyDialog)
                }
            }
        }
        // Inside let, it is the non-null reply state passed as writeReplyState, and sending and
        // dismissing are forwarded to the model.
        writeReplyState?.let {
            WriteReplyDialog(
                onReplySend = { model.sendReply(it) },
                onComposeDismiss = { model.onDismissReplyDialog() },
                writeReplyState = it
            )
        }
        // Any alert fills the screen with black at 20% alpha and centers its content over the
        // list.
        alertState?.let {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.Black.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center
            ) {
                // In the Confirmation branch, the reviewId passed to deleteReply is the one
                // captured in that alert state. The retry branch runs the stored retry action
                // first and then clears the alert. The isFromBottomSheet flag decides whether the
                // main button closes the reply dialog or navigates back.
                when (it) {
                    is AlertState.Loading -> LoadingIndicator()
                    is AlertState.Confirmation -> ConfirmationDeleteDialog(
                        onDismiss = { model.clearAlertState() },
                        onConfirm = { model.deleteReply(it.reviewId) }
                    )
                    is AlertState.OnModeration -> AnswerAlertDialog(
                        text = stringResource(R.string.review_reply_on_moderation_dialog),
                        buttonText = stringResource(R.string.review_clear),
                        onConfirmClick = { model.clearAlertState() }
                    )
                    is AlertState.NetworkErrorWithRetry -> ReviewAnswerAlertDialog(
                        fromBottomSheet = it.isFromBottomSheet,
                        text = it.networkError.composeText(),
                        onRetry = {
                            it.retryAction.invoke()
                            model.clearAlertState()
                        },
                        onBack = { controller.original.popBackStack() },
                        onClose = { model.closeReplyDialog() }
                    )
                }
            }
        }
    }
}

@Composable
private fun ConfirmationDeleteDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The labels and callbacks are crossed here: the "no" text goes with onConfirmClick, which
    // only dismisses, while the "yes" text goes with onDismissClick, which deletes the reply. A
    // back press or an outside tap only dismisses.
    AnswerAlertDialog(
        text = stringResource(R.string.review_delete_confirmation),
        buttonText = stringResource(R.string.review_no),
        confirmText = stringResource(R.string.review_yes),
        onConfirmClick = onDismiss,
        onDismissClick = onConfirm,
        onDismissRequest = onDismiss
    )
}

@Composable
private fun LoadingIndicator() {
    // The loading card is 75 dp square with 10 dp rounded corners, and the overlay box centers it
    // on the screen.
    Box(
        modifier = Modifier
            .size(75.dp)
            .background(color = ExtranetColor.white, shape = RoundedCornerShape(10.dp)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = ExtranetTheme.colorScheme.brandColor
        )
    }
}

/**
 * Retry is bound to the dialog's dismiss button, while the main button either closes or goes back.
 */
@Composable
private fun ReviewAnswerAlertDialog(
    fromBottomSheet: Boolean = false,
    text: String,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    // Opened from the bottom sheet the button only closes the dialog, otherwise it navigates back
    val buttonAction: () -> Unit = if (fromBottomSheet) onClose else onBack
    // The label follows the same flag so it matches buttonAction: close_dialog goes with onClose
    // and go_back goes with onBack.
    val buttonText = if (fromBottomSheet) UiKitR.string.close_dialog else UiKitR.string.go_back
    AnswerAlertDialog(
        text = text,
        buttonText = stringResource(buttonText),
        onConfirmClick = buttonAction,
        onDismissClick = onRetry
    )
}
