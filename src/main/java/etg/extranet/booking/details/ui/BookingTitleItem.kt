/*
 * Draws the booking title card followed by a 15 dp gap, reading the title from its state when the
 * row composes.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BookingTitleItem(
    private val titleState: State<Title>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Throws on null; the list adds this row only after checking this same getter.
        val title = requireNotNull(bookingContentTitle(titleState))
        TitleItem(title)
        Spacer(modifier = Modifier.height(15.dp))
    }
}
