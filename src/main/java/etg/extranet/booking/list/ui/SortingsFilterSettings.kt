/*
 * A bottom-sheet picker for the booking list's sorting, combining a horizontal selector for the
 * order field with a list of directions. The user's picks are held as local draft state and change
 * nothing outside until apply is pressed, which passes both values to onSortingsChanged. The order
 * field also changes the list itself: it sets the label of every direction row, and for CREATED_AT
 * it reverses the row order.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.FilterSettings
import etg.extranet.booking.list.entity.getFilterTextRes
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import etg.extranet.uikit.component.HorizontalSelector
import etg.extranet.uikit.component.sheet.SelectItemList
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
internal fun SortingsFilterSettings(
    sorting: FilterSettings.Sorting,
    onSortingsChanged: (SortingDirection, OrderBy) -> Unit
) {
    // These drafts are seeded from sorting only on the first composition. remember has no key, so
    // a new sorting passed in later does not reset them.
    var selectedSorting by remember { mutableStateOf(sorting.selectedSorting) }
    var selectedOrder by remember { mutableStateOf(sorting.selectedOrder) }
    // Changing the order keeps selectedSorting but relabels the rows through getFilterTextRes. For
    // CREATED_AT it also reverses sorting.sortings, so a list [A, B] is shown as [B, A].
    // onDiscardClicked is empty and no discardButtonText is passed.
    SelectItemList(
        title = R.string.sorting_title,
        items = if (selectedOrder == OrderBy.CREATED_AT) sorting.sortings.reversed() else sorting.sortings,
        applyButtonText = R.string.apply_filter_settings,
        beforeItems = {
            HorizontalSelector(
                modifier = Modifier.padding(top = 5.dp, bottom = 20.dp),
                items = sorting.orders,
                optionContent = { Text(text = stringResource(id = it.stringResourceId), style = ExtranetTheme.typography.body2) },
                isSelected = { order -> order == selectedOrder },
                onOptionSelect = { selectedOrder = it },
            )
        },
        itemTitle = { _, type ->
            Text(text = stringResource(id = getFilterTextRes(type, selectedOrder)), style = ExtranetTheme.typography.body2)
        },
        isSelected = { selectedSorting == it },
        onItemClicked = { selectedSorting = it },
        onApplyClicked = {
            onSortingsChanged(selectedSorting, selectedOrder)
        },
        onDiscardClicked = {},
    )
}

/**
 * Label of the order field in the selector above the directions.
 */
private val OrderBy.stringResourceId: Int
    get() = when (this) {
        // The when is used as an expression, so it must cover every OrderBy constant. Adding a
        // constant therefore fails compilation until it gets a label here.
        OrderBy.ARRIVAL_AT -> R.string.by_arrived_at
        OrderBy.DEPART_AT -> R.string.by_checkout_at
        OrderBy.CREATED_AT -> R.string.by_created_at
    }
