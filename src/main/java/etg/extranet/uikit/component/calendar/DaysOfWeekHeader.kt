/*
 * Draws a row of short, localized weekday names that starts at a given first day of the week, by
 * default the one for the default locale. The order comes from rotating the DayOfWeek enum, which
 * starts on Monday, with rotateRight.
 */
package etg.extranet.uikit.component.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

@Composable
internal fun DaysOfWeekHeader(
    modifier: Modifier = Modifier,
    week: DayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
) {
    // Ordinals count from Monday = 0, so Sunday gives rotateRight(1): [SUNDAY] +
    // [MONDAY..SATURDAY]. Monday gives rotateRight(7), which leaves the array unchanged.
    val daysOfWeek = remember(week) { DayOfWeek.values().rotateRight(7 - week.ordinal) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (day in daysOfWeek) {
            val title = day.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            Text(
                text = title,
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .weight(1f)
                    .wrapContentHeight(),
                textAlign = TextAlign.Center,
                style = ExtranetTheme.typography.body1
            )
        }
    }
}

const val DAYS_IN_WEEK = 7

// Moves the last n elements to the front
fun <T> Array<T>.rotateRight(n: Int): List<T> {
    // When n is at least the size, takeLast returns every element and dropLast returns none. A
    // negative n throws IllegalArgumentException.
    return this.takeLast(n) + this.dropLast(n)
}
