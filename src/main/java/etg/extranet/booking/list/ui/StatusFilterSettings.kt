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

/**
 * Done reports the local choice, which stays null if settings.selected was null and nothing is
 * tapped. Cancel reports null, unlike the sorting sheet's cancel.
 */
@Composable
internal fun StatusFilterSettings(
        settings: FilterSettings.Status,
        onStatusChanged: (BookingStatus?) -> Unit,
) {
    var selected by remember { mutableStateOf(settings.selected) }

    SelectItemList(
            title = R.string.status_label,
            items = settings.all,
            doneActionTitle = R.string.apply_filter_settings,
            cancelActionTitle = R.string.discard_filter_settings,
            label = { _, status -> Text(text = status.name) },
            isSelected = { status -> status == selected },
            onItemSelected = { status -> if(status != selected) selected  = status },
            onDoneAction = {
                onStatusChanged(selected)
            },
            onCancelAction = { onStatusChanged(null) },
    )
}
