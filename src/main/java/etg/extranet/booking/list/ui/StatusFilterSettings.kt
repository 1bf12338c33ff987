/*
 * A bottom-sheet picker for the booking status filter. It keeps a draft selection, sends that
 * draft to onStatusChanged on apply, and sends null on discard.
 */
package etg.extranet.booking.list.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.FilterSettings
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.uikit.component.sheet.SelectItemList

@Composable
internal fun StatusFilterSettings(
        settings: FilterSettings.Status,
        onStatusChanged: (BookingStatus?) -> Unit,
) {
    // The draft is seeded from settings.selected once. remember has no key, so later settings do
    // not replace it.
    var selected by remember { mutableStateOf(settings.selected) }

    // Rows show the raw enum constant name, not a string resource. Clicking the row that is
    // already selected leaves the draft unchanged. Discard passes null no matter what the draft
    // holds.
    SelectItemList(
            title = R.string.status_label,
            items = settings.all,
            applyButtonText = R.string.apply_filter_settings,
            discardButtonText = R.string.discard_filter_settings,
            itemTitle = { _, status -> Text(text = status.name) },
            isSelected = { status -> status == selected },
            onItemClicked = { status -> if(status != selected) selected  = status },
            onApplyClicked = {
                onStatusChanged(selected)
            },
            onDiscardClicked = { onStatusChanged(null) },
    )
}
