/*
 * Renders a booking's stay dates as one white row split into two equal halves, with check-in on
 * the left and check-out on the right. Each half shows the date in bold, then a time line built by
 * passing the time to StayDates.formattedTime with the current Android context and inserting the
 * result into a string resource. The early check-in and late check-out flags each choose, for
 * their own half only, the green tint, the green text and the alternate placeholder string.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.booking.details.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun StayDatesItem(stayDates: StayDates) {
  // height(IntrinsicSize.Max) sizes the row to its tallest child, so fillMaxHeight in both columns
  // keeps the halves equally tall; for example, if one label wraps to two lines, the other half's
  // background stretches to match.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .background(ExtranetColor.white)
      .padding(15.dp)
      .height(IntrinsicSize.Max),
    horizontalArrangement = Arrangement.spacedBy(3.dp),
    verticalAlignment = Alignment.Top,
  ) {
    // Only the start corners are rounded here and only the end corners in the check-out column, so
    // the two halves and the 3dp gap read as one split pill; weight(1f) on both gives each half
    // the same width.
    Column(
      Modifier
        .weight(1f)
        .fillMaxHeight()
        .background(
          color = if (stayDates.isEarlyCheckIn) ExtranetColor.transparentGreen else ExtranetColor.slightlyGrayAviaB2B,
          shape = RoundedCornerShape(
            topStart = 10.dp,
            bottomStart = 10.dp,
          ),
        )
        .padding(horizontal = 15.dp, vertical = 10.dp),
      verticalArrangement = Arrangement.spacedBy(
        space = 2.dp,
        alignment = Alignment.CenterVertically,
      ),
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        text = stayDates.checkInDate,
        style = ExtranetTheme.typography.body2Bold
      )
      val time = stayDates.formattedTime(
        time = stayDates.checkInTime,
        context = LocalContext.current,
      )
      // When isEarlyCheckIn is true, the formatted time goes into early_check_in_placeholder and
      // the text is green; otherwise it goes into check_in_placeholder in black.
      val text = if (stayDates.isEarlyCheckIn) stringResource(
        R.string.early_check_in_placeholder,
        time,
      )
      else stringResource(
        R.string.check_in_placeholder,
        time,
      )
      Text(
        text = text,
        color = if (stayDates.isEarlyCheckIn) ExtranetColor.green else ExtranetColor.black,
        style = ExtranetTheme.typography.body1
      )
    }
    Column(
      Modifier
        .weight(1f)
        .fillMaxHeight()
        .background(
          color = if (stayDates.isLateCheckOut) ExtranetColor.transparentGreen else ExtranetColor.slightlyGrayAviaB2B,
          shape = RoundedCornerShape(
            topEnd = 10.dp,
            bottomEnd = 10.dp,
          ),
        )
        .padding(horizontal = 15.dp, vertical = 10.dp),
      verticalArrangement = Arrangement.spacedBy(
        space = 2.dp,
        alignment = Alignment.CenterVertically,
      ),
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        text = stayDates.checkOutDate,
        style = ExtranetTheme.typography.body2Bold
      )
      val time = stayDates.formattedTime(
        time = stayDates.checkOutTime,
        context = LocalContext.current,
      )
      val text = if (stayDates.isLateCheckOut) stringResource(
        R.string.late_check_out_placeholder,
        time,
      )
      else stringResource(
        R.string.check_out_placeholder,
        time,
      )
      Text(
        text = text,
        color = if (stayDates.isLateCheckOut) ExtranetColor.green else ExtranetColor.black,
        style = ExtranetTheme.typography.body1
      )
    }
  }
}
