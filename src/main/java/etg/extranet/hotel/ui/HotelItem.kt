/*
 * Draws one tappable hotel row in Jetpack Compose: a cropped thumbnail loaded from a URL, with the
 * hotel name, a grey address and an optional badge beside it. HotelItem keeps no state of its own,
 * so the caller supplies the data and the click callback. Two previews render the row with and
 * without the badge.
 */
package etg.extranet.hotel.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import etg.extranet.hotel.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Stateless row; onHotelClick is the trailing lambda, so callers can pass it after the
 * parentheses.
 */
@Composable
fun HotelItem(
    imageUrl: String?,
    hotelName: String,
    hotelAddress: String,
    showGuruImage: Boolean = false,
    onHotelClick: () -> Unit
) {
    // Padding comes before background and clickable, so the 15dp margin stays outside the white
    // area and outside the click target. With no top padding, stacked rows are spaced only by the
    // bottom 15dp.
    Row(
        modifier = Modifier
            .padding(start = 15.dp, end = 15.dp, bottom = 15.dp, top = 0.dp)
            .fillMaxWidth()
            .background(ExtranetColor.white)
            .clickable { onHotelClick.invoke() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Coil shows the placeholder while the image loads and the fallback when imageUrl is null.
        // Crop fills the 70x60 box, which is then clipped to rounded corners.
        AsyncImage(
            model = imageUrl,
            contentDescription = "Hotel image",
            modifier = Modifier
                .padding(top = 5.dp)
                .size(70.dp, 60.dp)
                .clip(RoundedCornerShape(10.dp)),
            placeholder = painterResource(id = R.drawable.ic_placeholder),
            fallback = painterResource(id = R.drawable.ic_placeholder),
            contentScale = ContentScale.Crop
        )
        // fillMaxWidth here takes only the width the Row has left after the image.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 0.dp, bottom = 0.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The name is cut with an ellipsis after two lines, while the address below has no
            // line limit.
            Text(
                text = hotelName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = ExtranetTheme.typography.title2Bold,
            )
            Text(
                text = hotelAddress,
                color = ExtranetColor.gray,
                style = ExtranetTheme.typography.body2
            )

            // The default false leaves the badge out unless a caller asks for it.
            if (showGuruImage) {
                Image(
                    painter = painterResource(id = R.drawable.ic_guru_with_background),
                    contentDescription = "Guru"
                )
            }
        }
    }
}

@Preview
@Composable
private fun HotelItemPreview() {
    // The empty trailing lambda makes the click do nothing in the preview.
    HotelItem(
        imageUrl = "url",
        hotelName =  "Norm Hotel",
        hotelAddress = "Никольская ул., 12, Москва",
    ) {}
}

@Preview
@Composable
private fun GuruHotelItemPreview() {
    HotelItem(
        imageUrl = "url",
        hotelName =  "Guru Hotel",
        hotelAddress = "Пивная ул., 12, Москва",
        showGuruImage = true
    ) {}
}
