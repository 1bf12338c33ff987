/*
 * Renders a booking's penalty terms as a white rounded card: a free-cancellation notice while that
 * deadline is still ahead, the no-show penalty, then one line per cancellation penalty period.
 * Dates go through Penalties.formattedDate with the composition's context, and prices go through
 * its formatPrice. Two private extensions turn a Penalty into text. They check percent first, then
 * nights, then a flat amount (flat amounts apply to cancellation periods only), and they return
 * null when nothing matches.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer

import etg.extranet.booking.details.R
import etg.extranet.network.booking.model.Penalty
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

import java.math.BigDecimal
import java.time.LocalDateTime

@Composable
fun PenaltiesItem(penalties: Penalties) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                shape = RoundedCornerShape(10.dp),
                color = ExtranetColor.white
            )
            .padding(horizontal = 15.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val cancellationPolicy = penalties.cancellationPolicy
        val freeCancellationDate = cancellationPolicy?.freeCancellationBeforeDate
        // The notice shows only while the deadline is later than the clock at composition time, so
        // a past or missing date hides the whole block.
        if (freeCancellationDate != null && freeCancellationDate.isAfter(LocalDateTime.now())) {
            Text(
                text = stringResource(R.string.free_cancellation),
                style = ExtranetTheme.typography.body2Bold
            )
            Spacer(Modifier.height(5.dp))
            Text(
                text = stringResource(
                    R.string.before_date,
                    penalties.formattedDate(
                        freeCancellationDate,
                        LocalContext.current
                    )
                ),
                style = ExtranetTheme.typography.body2
            )
        }

        // Repeats the free-cancellation test so the gap appears only when both that block and the
        // no-show block are shown.
        if (freeCancellationDate != null && freeCancellationDate.isAfter(LocalDateTime.now()) && penalties.noShowPenalty != null) {
            Spacer(Modifier.height(10.dp))
        }

        if (penalties.noShowPenalty != null) {
            Text(
                text = stringResource(R.string.no_show),
                style = ExtranetTheme.typography.body2Bold
            )
            // The no-show heading is already drawn at this point, so a penalty that formats to
            // null leaves the heading with no detail line under it.
            val formattedNoShowPenalty =
                penalties.noShowPenalty.formatForNoShowPenalty(
                    formatPrice = { penalties.formatPrice(it) }
                )

            if (formattedNoShowPenalty != null) {
                Spacer(Modifier.height(5.dp))
                Text(
                    text = formattedNoShowPenalty,
                    style = ExtranetTheme.typography.body2
                )
            }
        }

        val penaltyPolicies = cancellationPolicy?.penaltyPolicies ?: emptyList()
        if (penaltyPolicies.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.cancellation_penalty),
                style = ExtranetTheme.typography.body2Bold
            )
            penaltyPolicies.forEach { policy ->
                val start = policy.startAtDate?.let { penalties.formattedDate(it, LocalContext.current) }
                val end = policy.endAtDate?.let { penalties.formattedDate(it, LocalContext.current) }
                // If start and end are both set, before_after_date gets start then end. If only
                // start is set, after_date is used. If only end is set, before_date is reused. If
                // neither is set, the range is null and the line carries only the penalty.
                val dateRange = when {
                    start != null && end != null -> stringResource(R.string.before_after_date, start, end)
                    start != null -> stringResource(R.string.after_date, start)
                    end != null -> stringResource(R.string.before_date, end)
                    else -> null
                }
                val policyString = policy.penalty.formatForPolicy { penalties.formatPrice(it) }

                Spacer(Modifier.height(5.dp))
                // listOfNotNull drops a null range or penalty text, so the line is one part alone,
                // both parts joined by " - ", or empty text when both are null.
                Text(
                    text = listOfNotNull(dateRange, policyString).joinToString(" - "),
                    style = ExtranetTheme.typography.body2
                )
            }
        }
    }
}

@Composable
private fun Penalty.formatForPolicy(formatPrice: (BigDecimal) -> String): String? {
    // Percent wins over nights and amount. For example, percent 50 with amount 100 uses the
    // percent string with 50 and the formatted 100, and nights is ignored.
    return when {
        percent > 0 -> stringResource(R.string.percent_no_show_penalty, percent,
            formatPrice(amount)
        )
        // nights selects the plural form and is also the first format argument, followed by the
        // formatted amount.
        nights > 0 -> pluralStringResource(R.plurals.nights_no_show_penalty, nights, nights,
            formatPrice(amount)
        )
        // A flat amount is shown only when it is above zero, and a zero amount gives null.
        amount > BigDecimal.ZERO -> formatPrice(amount)
        else -> null
    }
}

@Composable
private fun Penalty.formatForNoShowPenalty(formatPrice: (BigDecimal) -> String): String? {
    // Unlike formatForPolicy, there is no flat-amount branch, so a no-show penalty with only an
    // amount yields null.
    return when {
        percent > 0 -> stringResource(R.string.nights_no_show_penalty_percent, percent,
            formatPrice(amount)
        )
        nights > 0 -> pluralStringResource(R.plurals.nights_no_show_penalty_amount, nights, nights,
            formatPrice(amount)
        )
        else -> null
    }
}
