/*
 * Shows a date-range filter panel: a title, a hint line, a weekday header, a calendar and two
 * buttons, all on a white background. The chosen range lives in local Compose state that starts
 * from startDate and endDate. The Calendar updates that state each time it reports a pick. Nothing
 * reaches the caller until a button is pressed: apply sends the current pair, and clear sends two
 * nulls.
 */
package etg.extranet.booking.list.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.booking.list.R
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.calendar.DaysOfWeekHeader
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.DayOfWeek
import java.time.LocalDate

@Composable
fun DateFilter(
    startDate: LocalDate?,
    endDate: LocalDate?,
    title: String,
    onApplyClicked: (LocalDate?, LocalDate?) -> Unit,
) {
    // remember has no keys, so the parameters are read only on first composition. If the caller
    // later passes a different startDate or endDate, the local selection keeps its old value while
    // this composable stays in composition.
    var selectedStart by remember { mutableStateOf(startDate) }
    var selectedEnd by remember { mutableStateOf(endDate) }

    Column(
        modifier = Modifier
            .background(ExtranetColor.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = ExtranetTheme.typography.title3Bold
        )
        Spacer(Modifier.height(5.dp))
        Text(
            text = stringResource(R.string.date_range_allowed),
            style = ExtranetTheme.typography.body2
        )
        Spacer(Modifier.height(15.dp))
        // CalendarRepository lays the rows out Monday to Sunday, whatever the locale.
        DaysOfWeekHeader(
            Modifier.background(
                ExtranetColor.lightGray,
                RoundedCornerShape(10.dp)
            ),
            week = DayOfWeek.MONDAY,
        )
        Spacer(Modifier.height(5.dp))
        // weight(1f) gives the calendar whatever height the other children leave in the Column.
        // This keeps the two buttons below it on screen.
        Calendar(
            modifier = Modifier
                .weight(1f),
            initialStartDate = selectedStart,
            initialEndDate = selectedEnd,
            onDatesPicked = { start: LocalDate?, end: LocalDate? ->
                selectedStart = start
                selectedEnd = end
            }
        )
        // Sends the selection exactly as it stands, so a half-picked range reaches the caller as
        // (start, null).
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.apply_filter_settings),
            onClick = { onApplyClicked(selectedStart, selectedEnd) }
        )
        // Clearing skips the local selection entirely and reports (null, null) to the caller at
        // once.
        TextButton(
            onClick = { onApplyClicked(null, null) },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.clear_all),
                style = ExtranetTheme.typography.titleSemibold,
                color = ExtranetColor.black
            )
        }
    }
}
