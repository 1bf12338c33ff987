/*
 * Renders a lazily composed, scrolling list of room cards, one per RoomDisplayModel. Each card is
 * a white rounded column that stacks the photo, the room name and the sections
 * SizeAndOccupancyBlock, BeddingBlock and LinkedRatesBlock. All of these get the same padding
 * modifier, so their text lines up.
 */
package etg.extranet.rooms.and.rates.ui.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.models.RoomDisplayModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun LazyRoomColumn(
    modifier: Modifier,
    rooms: List<RoomDisplayModel>,
) {
    LazyColumn(modifier = modifier) {
        // No key is passed, so items are identified by position and each index is read back from
        // rooms; an empty list composes no cards.
        items(rooms.size) { index ->
            val model = rooms[index]

            // The background is painted with the rounded shape, and clip then cuts the children,
            // so the cropped photo's corners follow the same 10dp radius.
            Column(
                modifier = Modifier
                    .padding(bottom = 15.dp)
                    .background(
                        ExtranetColor.white,
                        RoundedCornerShape(10.dp),
                    )
                    .clip(RoundedCornerShape(10.dp))
            ) {
                // The placeholder shows while the photo loads and the fallback shows when
                // model.photo is null; Crop scales the image to fill the 130dp height and trims
                // the excess.
                AsyncImage(
                    model = model.photo,
                    contentDescription = "Room image",
                    modifier = Modifier
                        .padding(bottom = 15.dp)
                        .height(130.dp),
                    placeholder = painterResource(R.drawable.ic_photo),
                    fallback = painterResource(R.drawable.ic_photo),
                    contentScale = ContentScale.Crop,
                )

                // Every section below shares this: 15dp side insets and 10dp after each block,
                // with no top gap.
                val contentModifier = Modifier.padding(
                    start = 15.dp,
                    end = 15.dp,
                    bottom = 10.dp,
                    top = 0.dp
                )

                Text(
                    modifier = contentModifier,
                    text = model.name,
                    style = ExtranetTheme.typography.title2Bold,
                    color = ExtranetTheme.colorScheme.blueBrand
                )

                SizeAndOccupancyBlock(
                    modifier = contentModifier,
                    size = model.areaSize,
                    integer = model.maxOccupancy
                )

                BeddingBlock(
                    modifier = contentModifier,
                    list = model.beddings
                )

                LinkedRatesBlock(
                    modifier = contentModifier,
                    rates = model.linkedRates
                )
            }
        }
    }
}
