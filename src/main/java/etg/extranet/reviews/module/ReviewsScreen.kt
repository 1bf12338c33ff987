/*
 * Registers the reviews list as a no-argument navigation component that draws the imported
 * composable and ignores the controller.
 */
package etg.extranet.reviews.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.reviews.ui.ReviewsScreen

class ReviewsScreen : ExtranetNoArgsNavigationComponent() {

    @Composable
    override fun Content(controller: ComponentNavController) = ReviewsScreen()
}
