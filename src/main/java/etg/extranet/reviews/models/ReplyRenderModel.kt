/*
 * Display form of a reply: text, optional status label resource, status color and formatted date.
 */
package etg.extranet.reviews.models

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

data class ReplyRenderModel(
    val replyText: String,
    @StringRes val statusResource: Int?,
    val statusColor: Color,
    val createdDate: String?
)
