/*
 * Draws a centered placeholder as a lazy-list item: a gray-tinted icon in a round gray badge, a
 * title, then either a message or a reset button. The StubType picks the icon and the title, and
 * decides whether text or a button appears. FILTERS and SEARCH share one title but send the button
 * click to different callbacks. The fullScreen flag sizes the item against the parent list's
 * viewport.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.booking.list.R
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Fraction of the parent list's height used when fullScreen is false; for example, an 800dp
 * viewport gives a 400dp-tall stub.
 */
private const val HALF_SIZE_FRACTION = 0.5F

/**
 * Declared on LazyItemScope because the fillParent* modifiers exist only there, so this can only
 * be called inside a lazy list's item block.
 */
@Composable
internal fun LazyItemScope.EmptyBookingsStub(
    fullScreen: Boolean,
    stubType: StubType,
    onResetFilters: () -> Unit,
    onResetSearch: () -> Unit,
) {
    // Size is applied first so the white background covers the whole area and the 15dp padding
    // sits inside it.
    val modifier = Modifier
        .then(
            if (fullScreen) {
                Modifier.fillParentMaxSize()
            } else {
                Modifier
                    .fillParentMaxWidth()
                    .fillParentMaxHeight(HALF_SIZE_FRACTION)
            }
        )
        .background(ExtranetColor.white)
        .padding(horizontal = 15f.dp, vertical = 15f.dp)

    // This when covers all three StubType values, so adding a value forces a choice here and in
    // the title and click handling below.
    val icon = when (stubType) {
        StubType.EMPTY -> R.drawable.ic_empty_bookings_stub
        StubType.FILTERS -> R.drawable.ic_reset_filters
        StubType.SEARCH -> R.drawable.ic_search
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(70.dp)
                .background(
                    color = ExtranetColor.slightlyGrayAviaB2B,
                    shape = RoundedCornerShape(50.dp),
                )
                .padding(10.dp),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription makes accessibility services skip the icon, leaving the
            // title to carry the meaning.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = ExtranetColor.gray,
            )
        }

        Spacer(modifier = Modifier.height(25.dp))

        // FILTERS and SEARCH share one result title, and only EMPTY has its own.
        val titleRes = when (stubType) {
            StubType.EMPTY -> R.string.empty_bookings_stub_title
            StubType.FILTERS,
            StubType.SEARCH -> R.string.empty_bookings_search_result
        }
        Text(
            text = stringResource(titleRes),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.title2Medium,
        )

        Spacer(modifier = Modifier.height(15.dp))

        // EMPTY shows explanatory text with no action, while the other two types get a reset
        // button.
        if (stubType == StubType.EMPTY) {
            Text(
                text = stringResource(R.string.empty_bookings_stub_message),
                textAlign = TextAlign.Center,
                style = ExtranetTheme.typography.body2,
            )
        } else {
            PrimaryButton(
                text = stringResource(R.string.reset),
                onClick = {
                    when (stubType) {
                        StubType.FILTERS -> onResetFilters()
                        StubType.SEARCH -> onResetSearch()
                        // This branch is never reached, because EMPTY takes the text branch above;
                        // it keeps the when covering every value.
                        StubType.EMPTY -> { /*no op*/ }
                    }
                }
            )
        }
    }
}

/**
 * The preview wraps the stub in a LazyColumn item, since the stub needs LazyItemScope.
 */
@Preview(showBackground = true)
@Composable
fun StubPreview() {
    LazyColumn {
        item {
            EmptyBookingsStub(
                fullScreen = false,
                stubType = StubType.EMPTY,
                onResetFilters = {},
                onResetSearch = {},
            )
        }
    }
}
