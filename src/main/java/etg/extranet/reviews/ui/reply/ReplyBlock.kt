/*
 * Shows a review's existing reply, or a prompt to write one when no reply model is present.
 */
package etg.extranet.reviews.ui.reply

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import etg.extranet.reviews.models.ReplyRenderModel
import etg.extranet.uikit.component.MenuAction

@Composable
internal fun ReplyBlock(
    modifier: Modifier = Modifier,
    reviewId: Int,
    model: ReplyRenderModel?,
    onWriteReplyClick: (id: Int) -> Unit,
    dropDownActions: List<MenuAction>
) {
    // Keyed on model: going from null to a reply animates the prompt into the reply text.
    AnimatedContent(
        targetState = model,
        modifier = modifier,
        label = ""
    ) {
        if (it != null) {
            ReplyText(it, dropDownActions)
        } else {
            ReplyWrite(reviewId, onWriteReplyClick)
        }
    }
}
