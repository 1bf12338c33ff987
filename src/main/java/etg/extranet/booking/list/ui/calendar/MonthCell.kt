/*
 * Renders one calendar month as a white column: a localized month-and-year heading, a 15 dp gap,
 * then one WeekCell row per week. The range bounds and the click callback are passed unchanged to
 * every row. The first week is flagged for end alignment when it has fewer than seven dates.
 */
package etg.extranet.booking.list.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

@Composable
fun MonthCell(
    title: YearMonth,
    dates: List<Week>,
    startDate: LocalDate? = null,
    endDate: LocalDate? = null,
    onCellClicked: (LocalDate) -> Unit
) {
    // FULL_STANDALONE gives the standalone month name in the default locale, and the first
    // character is uppercased because some locales return it lowercase.
    val name = title.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
        .replaceFirstChar { it.uppercase() }

    Column(
        modifier = Modifier
            .background(ExtranetColor.white),
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = "$name ${title.year}",
            style = ExtranetTheme.typography.body2Bold
        )

        Spacer(modifier = Modifier.height(15.dp))

        // Only a short first week gets alignEnd true (for example a 3-date opening week), while a
        // short final week gets false.
        dates.forEachIndexed { index, week ->
            WeekCell(
                alignEnd = index == 0 && (week.dates.size < 7),
                days = week.dates,
                startDate = startDate,
                endDate = endDate,
                onCellClicked = onCellClicked
            )
        }
    }
}

@Preview
@Composable
private fun MonthCellPreview() {
    // The preview data has a 3-date first week, two full weeks and a 4-date last week, so partial
    // rows show at both ends.
    MonthCell(
        title = YearMonth.now(),
        dates = (listOf(Week((1..3).map { LocalDate.now().plusDays(10) })) +
                (1..2).map {
                    Week((0..6).map { LocalDate.now().plusDays(it.toLong()) })
                } +
                listOf(Week((1..4).map { LocalDate.now().plusDays(20) }))),
        onCellClicked = {}
    )
}
