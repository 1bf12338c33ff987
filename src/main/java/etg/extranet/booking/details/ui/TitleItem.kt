/*
 * Renders a hotel header card as a full-width white rounded panel, stacking the hotel name in
 * bold, the address in gray below it, and the hotel id through IdTitleText. The preview at the end
 * feeds it a sample Title.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.component.IdTitleText
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun TitleItem(title: Title) {
    // Background comes before padding in the modifier chain, so the white rounded fill also covers
    // the 15 dp horizontal and 10 dp vertical inset, not just the text.
    Column(
        modifier = Modifier
            .background(ExtranetColor.white, RoundedCornerShape(10.dp))
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            title.name,
            style = ExtranetTheme.typography.body2Bold
        )

        Text(
            title.address,
            color = ExtranetColor.gray,
            style = ExtranetTheme.typography.body1
        )

        // The id is shown through the shared uikit IdTitleText component rather than a plain Text,
        // so its styling comes from that component.
        IdTitleText(id = title.hotelId)
    }
}

@Composable
@Preview
private fun HotelItemPreview() {
    TitleItem(
        Title(
            name = "Sample Hotel",
            address = "ул. Тестовая, д.1, Примерск",
            hotelId = 312312312,
        )
    )
}
