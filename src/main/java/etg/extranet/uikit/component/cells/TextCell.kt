/*
 * Draws a tappable white list row as a full-width Material3 button, with an optional start icon, a
 * title, an optional end icon and two optional composable slots after the title. The listPosition
 * decides two things: which corners are rounded and whether a divider is drawn under the row.
 * Stacking a TOP row, any number of MIDDLE rows and a BOTTOM row therefore forms one rounded group
 * with lines between the rows. Both derived values are remembered with listPosition as the key, so
 * they are recomputed only when it changes.
 */
package etg.extranet.uikit.component.cells

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.R
import etg.extranet.uikit.component.cells.TextCellListPosition.BOTTOM
import etg.extranet.uikit.component.cells.TextCellListPosition.INDEPENDENT
import etg.extranet.uikit.component.cells.TextCellListPosition.MIDDLE
import etg.extranet.uikit.component.cells.TextCellListPosition.TOP
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import etg.extranet.uikit.utils.Dimens

/**
 * A drawable id of 0 means "no icon" for iconId and endIcon. A null iconEnd or description omits
 * that slot. Both slots sit in the same row as the title, not below it.
 */
@Composable
fun TextCell(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit,
    listPosition: TextCellListPosition = INDEPENDENT,
    @DrawableRes iconId: Int = 0,
    @DrawableRes endIcon: Int = 0,
    iconEnd: (@Composable () -> Unit)? = null,
    description: (@Composable (() -> Unit))? = null
) {
    // Only rows that have another row below them in the group draw a divider: TOP and MIDDLE.
    // BOTTOM closes the group and INDEPENDENT stands alone, so neither draws one. This when is an
    // expression, so it must cover every enum value, and a new position needs a branch here.
    val shouldDrawBottomLine = remember(listPosition) {
        when (listPosition) {
            TOP -> true
            MIDDLE -> true
            BOTTOM -> false
            INDEPENDENT -> false
        }
    }

    // MIDDLE rows stay square so neighbouring rows join flush. TOP rounds only its upper corners
    // and BOTTOM only its lower corners, each with the same 10.dp radius that INDEPENDENT uses on
    // all four corners.
    val shape = remember(listPosition) {
        when (listPosition) {
            TOP -> {
                RoundedCornerShape(
                    topStart = 10.dp,
                    topEnd = 10.dp
                )
            }

            MIDDLE -> RectangleShape
            BOTTOM -> {
                RoundedCornerShape(
                    bottomStart = 10.dp,
                    bottomEnd = 10.dp
                )
            }
            INDEPENDENT -> RoundedCornerShape(10.dp)
        }
    }

    // Content padding is set only at the start and top. The end and bottom spacing comes from the
    // Row's own padding, so the divider sits on the button's bottom edge and reaches its end edge.
    Button(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = ExtranetColor.white,
            contentColor = Color.Unspecified
        ),
        contentPadding = PaddingValues(start = 15.dp, top = 14.5.dp)
    ) {

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The 14.5.dp bottom padding matches the button's top content padding. This keeps the
            // title centred between the top edge and the divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = IconPadding, bottom = 14.5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (iconId != 0) {
                    Icon(
                        painter = painterResource(iconId),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = IconPadding)
                            .size(IconSize),
                        tint = Color.Unspecified
                    )
                }
                // weight(1f) gives the title all the leftover width, which pushes the end icon and
                // both slots to the end. The minimum height keeps the row at least icon-tall even
                // when no icon is shown.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .defaultMinSize(minHeight = IconSize),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = title,
                        color = ExtranetColor.black,
                        style = ExtranetTheme.typography.body2,
                        textAlign = TextAlign.Start
                    )
                }

                // Unlike the start icon, the end icon is not sized, so it draws at its painter's
                // own size.
                if (endIcon != 0) {
                    Icon(
                        painter = painterResource(endIcon),
                        contentDescription = null,
                        modifier = Modifier.padding(end = IconPadding),
                        tint = Color.Unspecified
                    )
                }

                iconEnd?.let { iconEnd ->
                    Box(
                        modifier = Modifier.padding(end = IconPadding),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        iconEnd()
                    }
                }

                description?.let { description ->
                    Box(
                        modifier = Modifier.padding(start = IconPadding),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        description()
                    }
                }
            }
            // Example with a start icon: the divider is inset 24 + 15 = 39.dp. Added to the
            // button's 15.dp start padding, it begins 54.dp from the edge, exactly where the title
            // starts.
            if (shouldDrawBottomLine) {
                // Align the divider with the text, past the start icon when present
                val startPadding =
                    if (iconId != 0) {
                        IconSize + IconPadding
                    } else {
                        0.dp
                    }
                HorizontalDivider(
                    modifier = Modifier.padding(start = startPadding),
                    thickness = Dimens.DelimiterLineHeight,
                    color = ExtranetColor.grayDisabled
                )
            }
        }
    }
}

/**
 * IconSize sets the start icon's size, the title's minimum height and the divider inset. Changing
 * it moves all three together.
 */
private val IconSize = 24.dp
private val IconPadding = 15.dp

@Preview
@Composable
private fun PreviewTextCell() {
    // Uses TOP with a start icon, so the preview shows rounded top corners, the inset divider and
    // the description slot.
    TextCell(
        title = "Preview Text",
        onClick = {},
        listPosition = TOP,
        iconId = R.drawable.ic_checkmark,
        endIcon = 0,
        iconEnd = null,
        description = {
            Text(text = "description")
        }
    )
}
