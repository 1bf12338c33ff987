/*
 * Renders a child-rate section. It draws nothing when the rate plan list is null or empty.
 * Otherwise it draws a divider and a heading, then for each plan its name above an indented grey
 * line of text produced by RoomsAndRatesRatePlanMapper.
 */
package etg.extranet.rooms.and.rates.ui.rates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.network.availability.model.RoomsAndRatesRatePlan
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.mappers.RoomsAndRatesRatePlanMapper
import etg.extranet.uikit.component.BlockDivider
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * The one modifier is applied to the divider, the heading and every column, so any padding passed
 * in repeats on each. The default mapper is created from the composition's context whenever a
 * caller omits it.
 */
@Composable
fun ChildRates(
    modifier: Modifier,
    list: List<RoomsAndRatesRatePlan>?,
    mapper: RoomsAndRatesRatePlanMapper = RoomsAndRatesRatePlanMapper(LocalContext.current)
) {
    if (list == null || list.isEmpty()) {
        return
    }
    BlockDivider(modifier = modifier)
    Text(text = stringResource(id = R.string.rate_child_rate), modifier = modifier, style = ExtranetTheme.typography.body2Bold)
    list.forEach { ratePlan ->
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null name becomes an empty Text, so the row still shows its mapped line beneath.
            Text(text = ratePlan.name ?: "", style = ExtranetTheme.typography.body2)
            Text(text = mapper.map(ratePlan) ,
                modifier = Modifier.padding(start = 10.dp),
                color = ExtranetColor.gray,
                style = ExtranetTheme.typography.reqular14)
        }
    }
}
