/*
 * Draws a full-width white row holding one rounded gray chip that shows the current sort order of
 * the booking list. The label text is looked up from the sorting direction and the ordering field
 * through getFilterTextRes, so each pair maps to one string resource. Taps go straight to the
 * caller, which decides what changing the sort means. A preview renders the chip with fixed sample
 * values.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.getFilterTextRes
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Stateless: sorting and orderBy only pick the label text, and a change to either one recomposes
 * the chip with the new text.
 */
@Composable
fun SortingChip(
    sorting: SortingDirection,
    orderBy: OrderBy,
    onSortingChipClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ExtranetColor.white)
            .padding(start = 15.dp, end = 15.dp, top = 0.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Unlike the reset chip, this one has no enabled state and passes the callback through
        // unwrapped. Its border keeps a 1 dp width but is transparent, so only the gray container
        // marks the chip's edge.
        AssistChip(
            onClick = onSortingChipClicked,
            label = {
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            // A space is put before the resolved label. For example, ASCENDING
                            // with DEPART_AT yields a space followed by that pair's string, all in
                            // bold.
                            append(" ${stringResource(id = getFilterTextRes(sorting, orderBy))}")
                        }

                    },
                    style = ExtranetTheme.typography.body1
                )
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_sort),
                    contentDescription = null,
                    tint = ExtranetColor.black
                )
            },
            shape = RoundedCornerShape(20.dp),
            colors = AssistChipDefaults.assistChipColors(
                containerColor = ExtranetColor.slightlyGrayAviaB2B,
                labelColor = ExtranetColor.black
            ),
            border = BorderStroke(
                width = 1.dp,
                color = Color.Transparent
            )
        )
    }
}

@Preview
@Composable
private fun SortingChipPreview() {
    // Sample values only: ascending with OrderBy.DEPART_AT and a click action that does nothing.
    SortingChip(
        sorting = SortingDirection.ASCENDING,
        orderBy = OrderBy.DEPART_AT,
        onSortingChipClicked = {}
    )
}
