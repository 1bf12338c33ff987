/*
 * Shows a hotel's room categories as a vertically scrolling list, one row per category. Each row
 * hands `HotelCategoryItem` the category's name and id, the hotel id and the shared navigation
 * controller. The row's position picks its corner shape, so the rows together read as one rounded
 * card.
 */
package etg.extranet.hotel.categories.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.network.auth.model.RoomCategory

@Composable
fun Categories(
    categories: List<RoomCategory>,
    controller: ComponentNavController,
    hotelId: Int
) {
    // The list state is remembered across recompositions, so the scroll position is kept when the
    // category list changes.
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(15.dp),
        state = listState,
    ) {
        // Each category adds one item, and its index picks the shape. For three categories, index
        // 0 gets top corners, index 2 gets bottom corners and index 1 gets the default shape. An
        // empty list adds nothing.
        categories.forEachIndexed { index, category ->
            item {
                // Only the outer corners of the list are rounded; the last item passes false explicitly
                if (categories.count() == 1) {
                    HotelCategoryItem(
                        title = category.name,
                        hotelId = hotelId,
                        roomId = category.id,
                        shape = RoundedCornerShape(10.dp),
                        false,
                        controller = controller
                    )
                } else {
                    // A single category is handled before this `when`. Otherwise index 0 would
                    // match the first branch and get only its top corners rounded.
                    when (index) {
                        0 -> HotelCategoryItem(
                            title = category.name,
                            hotelId = hotelId,
                            roomId = category.id,
                            shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
                            controller = controller
                        )

                        // With a count of 4 this branch matches index 3. It also passes `false`,
                        // as the single-row case does.
                        categories.count() - 1 -> HotelCategoryItem(
                            title = category.name,
                            hotelId = hotelId,
                            roomId = category.id,
                            shape = RoundedCornerShape(
                                bottomEnd = 10.dp,
                                bottomStart = 10.dp
                            ),
                            false,
                            controller = controller
                        )

                        else -> HotelCategoryItem(
                            title = category.name,
                            hotelId = hotelId,
                            roomId = category.id,
                            controller = controller
                        )
                    }
                }
            }

        }
    }
}
