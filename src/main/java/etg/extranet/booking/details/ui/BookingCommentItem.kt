/*
 * Draws the booking comment row of the lazy list: a 15 dp gap, then the comment card, with the
 * text read from the shared comment state each time the row composes.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BookingCommentItem(
    private val commentState: State<String>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(15.dp))
        // Throws on a null comment; the list adds this row only after the same getter returns
        // non-null.
        val comment = requireNotNull(bookingContentComment(commentState))
        CommentItem(comment)
    }
}
