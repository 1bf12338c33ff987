/*
 * Emits a 15 dp spacer and then a no-show item whose action is built from the view model. remember
 * keyed on viewModel keeps the same action object across recompositions and builds a new one only
 * when a different view model is passed.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel

@Composable
internal fun LazyItemScope.BookingNoShowItemContent(viewModel: BookingDetailsViewModel) {
    Spacer(modifier = Modifier.height(15.dp))
    val onNoShow = remember(viewModel) {
        BookingNoShowActionReference(viewModel)
    }
    NoShowItem(onNoShow)
}
