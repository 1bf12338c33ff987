/*
 * Renders a hotel's room-categories screen as a full-size column: a top bar with the hotel name
 * and a back button, then either an empty-state view or the category list. The view model and
 * customization are injected through Koin by default, while the caller must supply the navigation
 * controller. All content is read from model.hotel, which may be null.
 */
package etg.extranet.hotel.categories.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import etg.extranet.availability.module.AvailabilityCustomization
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.hotel.categories.viewmodel.HotelCategoriesViewModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
internal fun CategoriesScreen(
    model: HotelCategoriesViewModel = koinViewModel(),
    controller: ComponentNavController,
    customization: AvailabilityCustomization = koinInject()
) {
    // With two children, SpaceBetween keeps the top bar at the top and pushes the categories or
    // empty view to the bottom of the column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ExtranetColor.slightlyGrayAviaB2B),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title shows an empty string until a hotel is loaded, and the back button pops the
        // wrapped controller's back stack.
        TopAppBar(
            title = {
                Text(
                    text = model.hotel?.hotelName.orEmpty(),
                    style = ExtranetTheme.typography.titleBold
                )
            },
            modifier = Modifier.background(ExtranetColor.white),
            navigationIcon = {
                IconButton(onClick = { controller.original.popBackStack() }) {
                    Icon(
                        imageVector = Icons.Outlined.ArrowBack, contentDescription = "Arrow Back"
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = ExtranetColor.white)
        )

        // A null hotel and a null category list both become an empty list, so either case shows
        // the empty state.
        val categories = model.hotel?.roomCategories ?: listOf()

        // When categories exist, the list gets the hotel id, which falls back to 0 if hotel reads
        // as null.
        if (categories.isEmpty())
            EmptyCategoriesScreen(customization)
        else
            Categories(
                categories = categories,
                controller = controller,
                hotelId = model.hotel?.id ?: 0
            )
    }
}
