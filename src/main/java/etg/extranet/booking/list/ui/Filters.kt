/*
 * Shows the booking list's filters as a wrapping row of tappable chips, one per filter except
 * sorting, and reports each tap through a single callback. Filters checks each filter's subtype
 * and picks a chip builder. That builder forms the label from a string resource plus the filter's
 * current value, then hands it to FilterParameterChip, which owns shape, colors and border. In
 * every builder, isUiDefaultState means a bare title and an unselected chip; otherwise selection
 * follows applied. Taps pass the same filter object back unchanged, so the caller decides what a
 * tap does.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.Filter
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.format.DateTimeFormatter

@Composable
fun Filters(
    filters: List<Filter>,
    onFilterClicked: (Filter) -> Unit,
) {
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(ExtranetColor.white)
            .padding(
                start = 15.dp,
                end = 15.dp,
                top = 0.dp,
                bottom = 5.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
    ) {
        // Chips appear in list order and wrap to a new line when the row's width runs out, spaced
        // 5 dp apart.
        filters.forEach { filter ->
            when (filter) {
                is Filter.Hotels -> HotelChip(filter, onFilterClicked)
                is Filter.Payment -> PaymentChip(filter, onFilterClicked)
                is Filter.Status -> BookingStatusChip(filter, onFilterClicked)
                is Filter.Sorting -> Unit // Sorting filter is not displayed as chip
                is Filter.DateFilter.CheckIn -> DateFilterChip(filter, onFilterClicked)
                is Filter.DateFilter.CheckOut -> DateFilterChip(filter, onFilterClicked)
                is Filter.DateFilter.CreatedAt -> DateFilterChip(filter, onFilterClicked)
            }
        }
    }
}

@Composable
private fun DateFilterChip(
    filter: Filter.DateFilter,
    onFilterClicked: (Filter.DateFilter) -> Unit,
) {
    // remember keeps one formatter across recompositions instead of building it on each pass; the
    // pattern gives two-digit day and month and a four-digit year.
    val formatter = remember { DateTimeFormatter.ofPattern("dd.MM.yyyy") }
    var filterTitle = when (filter) {
        is Filter.DateFilter.CheckIn -> stringResource(R.string.check_in_label)
        is Filter.DateFilter.CheckOut -> stringResource(R.string.check_out_label)
        is Filter.DateFilter.CreatedAt -> stringResource(R.string.created_at_label)
    }
    // In the default state the chip is never selected, whatever applied holds.
    val isSelected = !filter.isUiDefaultState && filter.applied
    if (!filter.isUiDefaultState) {
        val start = filter.start
        val end = filter.end
        // With two different dates the suffix is a colon, then a "from" start and a "to" end. If
        // the dates are equal or end is null, only the start date is shown, with no colon. If
        // start is null the suffix is empty.
        val dateStr = when {
            start != null && end != null && start != end ->
                ": ${stringResource(R.string.from_prefix, formatter.format(start))} ${stringResource(R.string.to_prefix, formatter.format(end))}"
            start != null -> formatter.format(start)
            else -> ""
        }
        // trimEnd drops the space left before an empty suffix, so a date filter with no start
        // shows just its title.
        filterTitle = "$filterTitle $dateStr".trimEnd()
    }
    FilterParameterChip(label = filterTitle, isSelected) {
        onFilterClicked(filter)
    }
}

@Composable
private fun BookingStatusChip(
    status: Filter.Status,
    onFilterClicked: (Filter.Status) -> Unit,
) {
    var filterTitle =
        stringResource(R.string.status_label)
    // The default state shows only the title, unselected, and returns early so the status value is
    // never read.
    if (status.isUiDefaultState) {
        FilterParameterChip(
            label = filterTitle,
            isSelected = false,
        ) {
            onFilterClicked(status)
        }
        return
    }
    // A null status gives an empty string, which the check below uses to leave the title without a
    // colon.
    val statusString = when (status.status) {
        BookingStatus.COMPLETED -> stringResource(R.string.status_active)
        BookingStatus.ENDED -> stringResource(R.string.status_completed)
        BookingStatus.CANCELLED -> stringResource(R.string.status_cancelled)
        BookingStatus.NO_SHOW -> stringResource(R.string.status_noshow)
        null -> ""
    }
    if (statusString.isNotEmpty()) {
        filterTitle = "$filterTitle: $statusString"
    }
    FilterParameterChip(
        label = filterTitle,
        isSelected = status.applied,
    ) { onFilterClicked(status) }
}

@Composable
private fun PaymentChip(
    payment: Filter.Payment,
    onFilterClicked: (Filter.Payment) -> Unit,
) {
    var filterTitle =
        stringResource(R.string.payment_chip_title)
    // Same early return as the status chip: the default state ignores the payment model entirely.
    if (payment.isUiDefaultState) {
        FilterParameterChip(
            label = filterTitle,
            isSelected = false,
        ) { onFilterClicked(payment) }
        return
    }
    // A null model yields an empty string, so the title stays plain rather than ending in a bare
    // colon.
    val paymentString: String = when (payment.model) {
        PaymentModel.POST_PAY -> stringResource(R.string.post_pay_label)
        PaymentModel.PRE_PAY -> stringResource(R.string.pre_pay_label)
        null -> ""
    }
    if (paymentString.isNotEmpty()) {
        filterTitle = "$filterTitle: $paymentString"
    }
    FilterParameterChip(
        label = filterTitle,
        isSelected = payment.applied,
    ) { onFilterClicked(payment) }
}

@Composable
private fun HotelChip(
    hotels: Filter.Hotels,
    onFilterClicked: (Filter.Hotels) -> Unit,
) {
    var filterTitle = stringResource(R.string.hotel_chip_title)
    if (hotels.isUiDefaultState) {
        FilterParameterChip(
            label = filterTitle,
            isSelected = false,
        ) { onFilterClicked(hotels) }
        return
    }
    // The hotel name is appended only when the filter is applied; a non-default but unapplied
    // filter shows the plain title.
    if (hotels.applied) {
        filterTitle = "$filterTitle: ${hotels.hotel?.name}"
    }
    FilterParameterChip(
        label = filterTitle,
        isSelected = hotels.applied,
    ) { onFilterClicked(hotels) }
}

@Preview
@Composable
private fun FiltersPreview() {
    // Mixes a default hotels filter with fixed payment and status values so the preview shows both
    // bare and valued labels.
    val filters = buildList {
        add(Filter.Hotels())
        add(Filter.Payment(PaymentModel.POST_PAY))
        add(
            Filter.Status(
                BookingStatus.NO_SHOW,
            ),
        )
    }
    Filters(
        filters = filters,
        onFilterClicked = {},
    )
}

/**
 * Every chip in this row is drawn here, so a change to colors or shape applies to all filters at
 * once.
 */
@Composable
private fun FilterParameterChip(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // Unselected chips are white with black text and a gray border; selected chips invert to black
    // with white text, and their border turns transparent.
    FilterChip(
        selected = isSelected,
        onClick = { onClick() },
        label = {
            Text(
                text = label,
                modifier = Modifier.padding(vertical = 3.dp),
                style = ExtranetTheme.typography.body1,
            )
        },
        shape = RoundedCornerShape(20.dp),
        colors = FilterChipDefaults.filterChipColors(
            containerColor = ExtranetColor.white, // unselected background
            labelColor = ExtranetColor.black, // unselected text
            selectedContainerColor = ExtranetColor.black,
            selectedLabelColor = ExtranetColor.white,
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = isSelected,
            borderColor = ExtranetColor.grayDisabled,
            selectedBorderColor = Color.Transparent,
        ),
    )
}

/**
 * Previews the shared chip alone in its selected, black-filled look.
 */
@Preview
@Composable
private fun FilterChipPreview() {
    FilterParameterChip(
        label = "Объекты",
        isSelected = true,
        onClick = {},
    )
}
