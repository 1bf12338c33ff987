/*
 * Navigation component for the hotel categories screen, typed on HotelCategoriesParameters; its
 * Compose content renders CategoriesScreen with the controller the navigation host passes in.
 */
package etg.extranet.hotel.categories.module

import androidx.compose.runtime.Composable

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent
import etg.extranet.hotel.categories.model.HotelCategoriesParameters
import etg.extranet.hotel.categories.ui.CategoriesScreen

internal class HotelCategoriesScreen() :
  ExtranetNavigationComponent<HotelCategoriesParameters>() {
    @Composable
    override fun Content(controller: ComponentNavController) {
      CategoriesScreen(controller = controller)
    }
}
