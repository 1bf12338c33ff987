package etg.extranet.uikit.component.sheet

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.R
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Generic list with [items]
 *
 * @param T type of object that will be displayed in list
 * @param title id of string resource that will be used as list title
 * @param items list of items with actual data
 * @param applyButtonText id of string resource that will be used as [PrimaryButton] text.
 * If null, no button will be displayed at list end
 * @param discardButtonText id of string resource that will be used as [TextButton] text.
 * If null, no button will be displayed at list end
 * @param itemTitle composable block that will be used as title in every single list item
 * @param itemSubtitle optional composable block that will be used as subtitle in every single list item
 * @param isSelected method that checks whether given item is selected or not
 * @param onItemClicked lambda action that fires on every item click
 * @param onApplyClicked lambda action that fires on bottom button click
 * @param onDiscardClicked lambda action that fires on text button click
 */
@Composable
fun <T> SelectItemList(
    @StringRes title: Int,
    items: List<T>,
    @StringRes applyButtonText: Int? = null,
    @StringRes discardButtonText: Int? = null,
    beforeItems: (@Composable () -> Unit)? = null,
    afterItems: (@Composable () -> Unit)? = null,
    itemTitle: @Composable (index: Int, item: T) -> Unit,
    itemSubtitle: (@Composable (index: Int, item: T) -> Unit)? = null,
    isSelected: (T) -> Boolean,
    onItemClicked: (T) -> Unit,
    onApplyClicked: () -> Unit,
    onDiscardClicked: () -> Unit,
) {
    // A null color keeps the theme's default apply button color.
    SelectItemListBase(
        title,
        items,
        applyButtonText,
        discardButtonText,
        beforeItems,
        afterItems,
        itemTitle,
        itemSubtitle,
        isSelected,
        onItemClicked,
        onApplyClicked,
        onDiscardClicked,
        color = null,
    )
}

/**
 * Generic multi-select list with [items]
 *
 * @param T type of object that will be displayed in list
 * @param listTitle id of string resource that will be used as list title
 * @param items list of items with actual data
 * @param applyButtonText id of string resource that will be used as [PrimaryButton] text
 * @param discardButtonText id of string resource that will be used as [TextButton] text.
 * If null, no button will be displayed at list end
 * @param itemTitle composable block that will be used as title in every single list item
 * @param itemSubtitle optional composable block that will be used as subtitle in every single list item
 * @param selectedItems list of selected items
 * @param onItemClicked lambda action that fires on every item click
 * @param onApplyClicked lambda action that fires on bottom button click
 * @param onDiscardClicked lambda action that fires on text button click
 * @param color optional custom color of bottom button
 */
@Composable
fun <T> MultiSelectItemList(
    @StringRes listTitle: Int,
    items: List<T>,
    @StringRes applyButtonText: Int,
    @StringRes discardButtonText: Int? = null,
    beforeItems: (@Composable () -> Unit)? = null,
    afterItems: (@Composable () -> Unit)? = null,
    itemTitle: @Composable (index: Int, item: T) -> Unit,
    itemSubtitle: (@Composable (index: Int, item: T) -> Unit)? = null,
    selectedItems: List<T>,
    onItemClicked: (T) -> Unit,
    onApplyClicked: (selectedItems: List<T>) -> Unit,
    onDiscardClicked: () -> Unit,
    color: Color? = null,
) {
    // Selection is tested with `in`, so it follows T's equals and scans selectedItems for every
    // row. The apply callback passes the selectedItems list given in the latest composition; this
    // list is never changed here, so the caller must update it from onItemClicked.
    SelectItemListBase(
        listTitle,
        items,
        applyButtonText,
        discardButtonText,
        beforeItems,
        afterItems,
        itemTitle,
        itemSubtitle,
        selector = { it in selectedItems },
        onItemClicked,
        onApplyClicked = { onApplyClicked(selectedItems) },
        onDiscardClicked,
        color,
    )
}

/**
 * Shared body of both lists. Lazy rows appear in this order: title, beforeItems, items,
 * afterItems, apply button, discard button. A null optional block or text adds no row.
 */
@Composable
private fun <T> SelectItemListBase(
    @StringRes listTitle: Int,
    items: List<T>,
    @StringRes applyButtonText: Int?,
    @StringRes discardButtonText: Int?,
    beforeItems: (@Composable () -> Unit)?,
    afterItems: (@Composable () -> Unit)?,
    itemTitle: @Composable (index: Int, item: T) -> Unit,
    itemSubtitle: (@Composable (index: Int, item: T) -> Unit)?,
    selector: (T) -> Boolean,
    onItemClicked: (T) -> Unit,
    onApplyClicked: () -> Unit,
    onDiscardClicked: () -> Unit,
    color: Color?,
) {
    // The gray rounded container shows around the white rows, including outside the rounded
    // corners of the first and last items.
    LazyColumn(
        modifier = Modifier.background(
            color = ExtranetColor.slightlyGrayAviaB2B,
            shape = RoundedCornerShape(10.dp)
        )
    ) {

        item {
            Text(
                text = stringResource(listTitle),
                style = ExtranetTheme.typography.title3Bold,
                modifier = Modifier.padding(bottom = 15.dp),
            )
        }

        beforeItems?.let {
            item { beforeItems() }
        }

        itemsIndexed(items) { index, item ->
            val first = index == 0
            // This is true only for the final index; for an empty list lastIndex is -1 and no item
            // is composed.
            val last = index == items.lastIndex
            // selector runs for each item every time that item is composed, so it should stay
            // cheap.
            val selected = selector(item)
            ListItem(
                title = { itemTitle(index, item) },
                subtitle = { itemSubtitle?.invoke(index, item) },
                selected = selected,
                first = first,
                last = last,
                onClicked = { onItemClicked(item) },
            )
            // The last item gets a 15dp spacer instead of a divider, which separates the list from
            // afterItems and the buttons. With an empty list no divider or spacer is drawn.
            if (index != items.lastIndex) {
                // The white background is applied before the start padding, so the 15dp inset is
                // white and matches the rows instead of showing the gray container.
                Divider(
                    modifier = Modifier
                        .background(ExtranetColor.white)
                        .padding(start = 15.dp),
                    thickness = 1.dp,
                )
            } else {
                Spacer(modifier = Modifier.height(15.dp))
            }
        }

        afterItems?.let {
            item { afterItems() }
        }

        applyButtonText?.let {
            item {
                // A null color falls back to the theme's primary button background.
                val primaryColor = color ?: ExtranetTheme.colorScheme.primaryButtonBackground
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(applyButtonText),
                    textStyle = ExtranetTheme.typography.body2,
                    containerColor = primaryColor,
                    onClick = onApplyClicked,
                )
            }
        }

        discardButtonText?.let {
            item {
                TextButton(
                    onClick = onDiscardClicked,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(discardButtonText),
                        color = ExtranetTheme.colorScheme.blueBrand,
                        style = ExtranetTheme.typography.body2,
                    )
                }
            }
        }
    }
}

@Composable
fun ListItem(
    title: @Composable () -> Unit,
    subtitle: (@Composable () -> Unit)? = null,
    selected: Boolean,
    first: Boolean,
    last: Boolean,
    onClicked: () -> Unit,
) {
    // clickable comes before background and padding, so the whole row, including its inner
    // padding, reacts to taps. Only the first row gets rounded top corners and only the last row
    // gets rounded bottom corners; a single item gets all four.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 55.dp)
            .clickable(onClick = onClicked)
            .background(
                color = ExtranetColor.white,
                shape = RoundedCornerShape(
                    topStart = if (first) 10.dp else 0.dp,
                    topEnd = if (first) 10.dp else 0.dp,
                    bottomEnd = if (last) 10.dp else 0.dp,
                    bottomStart = if (last) 10.dp else 0.dp,
                ),
            )
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the text column take the width left over, so a long title or subtitle
        // does not push the checkmark off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            title()
            subtitle?.invoke()
        }
        if (selected) {
            Icon(
                painter = painterResource(R.drawable.ic_checkmark),
                contentDescription = null,
                tint = ExtranetTheme.colorScheme.blueBrand,
            )
        }
    }
}

@Preview
@Composable
private fun ListItemPreview() {
    ListItem(
        title = { Text(text = "Title") },
        subtitle = { Text(text = "Subtitle") },
        selected = true,
        first = true,
        last = true,
        onClicked = { }
    )
}
