/*
 * Hosts the menu tab's own navigation graph and draws the menu list. MenuScreen builds a NavHost
 * that starts at the menu list and registers component routes next to plain string routes for each
 * menu row. It also listens for bills deeplinks and pushes the bills screen above the menu.
 * MenuEntryPoint reads the view model's state flows, navigates by route string through the wrapped
 * NavHostController, and keeps two local flags that open the language and unit-system selectors.
 * The private row composables each wrap one TextCell, and the caller sets their listPosition so
 * that a group's first and last rows are marked TOP and BOTTOM.
 */
package etg.extranet.menu.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import etg.extranet.appdeeplinks.AppDeeplink
import etg.extranet.appdeeplinks.bills.Bills
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.deeplinking.DeeplinkProcessor
import etg.extranet.deeplinking.compose.rememberDeeplinkProcessing
import etg.extranet.feedback.collector.ui.RateOurApp
import etg.extranet.guru.module.GuruScreen
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.hotel.module.navigation.HotelsToBillsAction
import etg.extranet.menu.R
import etg.extranet.menu.module.BillsScreen
import etg.extranet.menu.module.MenuScreenCustomization
import etg.extranet.menu.viewModel.MenuViewModel
import etg.extranet.reviews.module.ReviewsScreen
import etg.extranet.rooms.and.rates.module.RoomsAndRatesRootScreen
import etg.extranet.uikit.R as UIKit
import etg.extranet.uikit.component.NotificationBadge
import etg.extranet.uikit.component.cells.TextCell
import etg.extranet.uikit.component.cells.TextCellListPosition
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import etg.extranet.user.HotelsRepository
import etg.extranet.user.scope.model.UnitSystem
import io.intercom.android.sdk.Intercom
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun MenuScreen(

) {

    // One controller serves both kinds of navigation: component classes through navigateTo and
    // string routes through its original NavHostController, which is the one given to the NavHost
    // below.
    val componentNavController = rememberComponentNavController()
    val navHostController = componentNavController.original

    // The lambda receives the content's full IntSize, so a screen 360 px wide starts at x = 360
    // and slides to 0, entering from the right edge.
    val enterAnimation: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        slideIn { IntOffset(it.width, 0) }
    }
    // The outgoing screen moves left by its full width, the same direction as the incoming one.
    val exitAnimation: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        slideOut { IntOffset(-it.width, 0) }
    }

    // No pop transitions are passed, so NavHost's defaults reuse these for back navigation too,
    // and popping also slides content leftward.
    NavHost(
        navController = navHostController,
        startDestination = "menu_entry_point",
        enterTransition = enterAnimation,
        exitTransition = exitAnimation,
    ) {

        // Each injected class adds its destination to this graph builder, which is only reachable
        // inside the NavHost lambda. BillsScreen must be among them because the deeplink handler
        // below navigates to it by class.
        componentNavController.apply {
            injectRoute(HotelsToBillsAction::class, this@NavHost)
            injectRoute(BillsScreen::class, this@NavHost)
            injectRoute(ReviewsScreen::class, this@NavHost)
            injectRoute(RoomsAndRatesRootScreen::class, this@NavHost)
            injectRoute(GuruScreen::class, this@NavHost)
        }

        // These route strings must match the ones MenuEntryPoint passes to navigate, since
        // NavController throws IllegalArgumentException for a route that is not in the graph.
        composable("menu_entry_point") { MenuEntryPoint(componentNavController) }
        // Each XxxRoute call returns a composable function taking the animated content scope and
        // the back stack entry, and it is invoked immediately with this and it.
        composable("editing_hotels_on_site") { EditingAvailableOnlySiteRoute(componentNavController)(this, it) }
        composable("editing_rates_on_site") { RoomsAndRatesRoute(componentNavController)(this, it) }
        composable("menu_support_screen") { SupportRoute(componentNavController)(this, it) }
        composable("bills") { HotelsToBillsRoute(componentNavController)(this, it) }
        composable("reviews") { ReviewsRoute(componentNavController)(this, it) }
        composable("guru") { GuruRoute(componentNavController)(this, it) }
        composable("profile") { ProfileRoute(componentNavController)(this, it) }
    }

    val deeplinkProcessor = koinInject<DeeplinkProcessor>()
    val hotelsRepository = koinInject<HotelsRepository>()
    // A bills deeplink opens the bills of its hotel on top of the menu, as the hotel picker would.
    rememberDeeplinkProcessing(deeplinkProcessor, AppDeeplink.bills) {
        consumer { bills: Bills ->
            val hotels = hotelsRepository.hotels
            val hotel = hotelsRepository.getHotelOrder(bills.hotelId)
            componentNavController.navigateTo(
                BillsScreen::class,
                HotelNavigationInfo(
                    hotelId = bills.hotelId,
                    hotelName = hotel?.hotelName.orEmpty(),
                    isSingleInList = hotels.size == 1,
                    isGuruEnabled = hotel?.isGuruEnabled ?: false
                )
            ) {
                // Without inclusive, everything above the menu entry is removed first. A second
                // deeplink therefore replaces the earlier bills screen instead of stacking on it,
                // and Back returns to the menu.
                popUpTo("menu_entry_point")
            }
        }
    }
}

/**
 * Renders the menu list from view model state and routes row clicks either to NavHost string
 * routes or to the local selector flags.
 */
@Composable
internal fun MenuEntryPoint(
    componentNavController: ComponentNavController,
    customization: MenuScreenCustomization = koinInject(),
    viewModel: MenuViewModel = koinViewModel()
) {

    // Plain remember, not rememberSaveable, so an open selector closes again after a configuration
    // change recreates the composition.
    val isLanguageSelectorVisible = remember { mutableStateOf(false) }
    val isUnitSystemSelectorVisible = remember { mutableStateOf(false) }

    // A null resource id shows an empty string beside the Language row; otherwise the id is
    // resolved on each recomposition, so a language change updates the text.
    val language = viewModel.appLanguageNameResId.collectAsState().value?.let { stringResource(it) } ?: ""
    val email = viewModel.userEmail.collectAsState()
    val unitSystem = viewModel.unitSystem.collectAsState()
    val isReviewsAllowed = viewModel.isReviewsAllowed.collectAsState()
    val isRoomsAndRatesAllowed = viewModel.isRoomsAndRatesAllowed.collectAsState()
    val isGuruEnabled = viewModel.isGuruEnabled.collectAsState()

    // Runs each time this destination enters composition, including when the user returns to it
    // from a pushed route.
    LaunchedEffect(Unit) {
        viewModel.onScreenShown()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtranetColor.slightlyGrayAviaB2B),
        contentAlignment = Alignment.TopStart,
    ) {

        // The 40 dp bottom padding sits outside the scroll, leaving room for the app version text
        // that the Box pins to its bottom edge.
        Column(
            modifier = Modifier
                .systemBarsPadding()
                .padding(start = 15.dp, end = 15.dp, bottom = 40.dp)
                .verticalScroll(
                    state = rememberScrollState(),
                    flingBehavior = ScrollableDefaults.flingBehavior(),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                modifier = Modifier.padding(top = 10.dp),
                text = stringResource(R.string.menu_title),
                style = ExtranetTheme.typography.title4Bold,
            )

            Account(
                modifier = Modifier.padding(top = 10.dp),
                email = email.value,
                onClick = {
                    componentNavController.original.navigate("profile")
                }
            )

            Bills(
                modifier = Modifier.padding(top = 15.dp),
                listPosition = TextCellListPosition.TOP,
                onClick = {
                    componentNavController.original.navigate("bills")
                }
            )

            // Bills is always TOP. Hotel is MIDDLE when any grouped row follows it, otherwise
            // BOTTOM: with reviews off and rates on, Hotel is MIDDLE and RoomsAndTariffs closes
            // the group as BOTTOM.
            Hotel(
                listPosition = when {
                    isReviewsAllowed.value || isRoomsAndRatesAllowed.value -> TextCellListPosition.MIDDLE
                    else -> TextCellListPosition.BOTTOM
                },
                onClick = {
                    componentNavController.original.navigate("editing_hotels_on_site")
                }
            )

            if(isReviewsAllowed.value) {
                Reviews(
                    listPosition = when {
                        // Reviews closes the group only when the rooms-and-rates row is absent.
                        isRoomsAndRatesAllowed.value -> TextCellListPosition.MIDDLE
                        else -> TextCellListPosition.BOTTOM
                    },
                    onClick = {
                        componentNavController.original.navigate("reviews")
                    }
                )
            }

            if(isRoomsAndRatesAllowed.value) {
                RoomsAndTariffs(
                    listPosition = TextCellListPosition.BOTTOM,
                    onClick = {
                        componentNavController.original.navigate("editing_rates_on_site")
                    }
                )
            }

            // Guru gets its own spacing and no listPosition, so it stands apart from the grouped
            // rows with the TextCell default.
            if (isGuruEnabled.value) {
                Guru(
                    modifier = Modifier.padding(top = 15.dp),
                    onClick = {
                        componentNavController.original.navigate("guru")
                    }
                )
            }

            RateOurApp()

            Support(
                modifier = Modifier.padding(top = 15.dp),
                unreadCount = Intercom.client().unreadConversationCount,
                onClick = {
                    componentNavController.original.navigate("menu_support_screen")
                }
            )

            Language(
                modifier = Modifier.padding(top = 15.dp),
                appLanguage = language,
                listPosition = TextCellListPosition.TOP,
                onClick = {
                    isLanguageSelectorVisible.value = true
                }
            )

            MeasurementUnits(
                unitSystem = unitSystem.value,
                listPosition = TextCellListPosition.BOTTOM,
                onClick = {
                    isUnitSystemSelectorVisible.value = true
                }
            )
        }

        // Drawn as a Box child outside the scrolling Column, so the version stays fixed while the
        // list scrolls.
        Text(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 15.dp),
            style = ExtranetTheme.typography.body1,
            color = ExtranetColor.grayDisabled,
            text = stringResource(id = R.string.menu_app_version, customization.appVersion)
        )
    }

    // Emitted after the Box, so the selector composes on top of the menu. Its dismiss callback
    // clears the flag, which removes it again.
    if (isLanguageSelectorVisible.value) {
        LanguageSelectorScreen({
            isLanguageSelectorVisible.value = false
        })
    }

    if (isUnitSystemSelectorVisible.value) {
        UnitsSelectorScreen({
            isUnitSystemSelectorVisible.value = false
        })
    }
}

@Composable
private fun Account(
    modifier: Modifier,
    email: String,
    onClick: () -> Unit
) {
    // The row is titled with the raw email, so an empty email gives an untitled row. No
    // listPosition is passed, so the TextCell default applies.
    TextCell(
        modifier = modifier,
        title = email,
        iconId = R.drawable.ic_account,
        onClick = onClick,
    )
}

@Composable
private fun Bills(
    modifier: Modifier = Modifier,
    listPosition: TextCellListPosition,
    onClick: () -> Unit
) {
    TextCell(
        modifier = modifier,
        title = stringResource(id = R.string.menu_bills),
        iconId = R.drawable.ic_bills,
        listPosition = listPosition,
        onClick = onClick,
    )
}

@Composable
private fun Reviews(
    modifier: Modifier = Modifier,
    listPosition: TextCellListPosition,
    onClick: () -> Unit
) {
    TextCell(
        modifier = modifier,
        title = stringResource(id = R.string.menu_reviews),
        iconId = R.drawable.ic_reviews,
        listPosition = listPosition,
        onClick = onClick,
    )
}

@Composable
private fun Hotel(
    modifier: Modifier = Modifier,
    listPosition: TextCellListPosition,
    onClick: () -> Unit
) {
    TextCell(
        modifier = modifier,
        title = stringResource(id = R.string.menu_hotel),
        iconId = R.drawable.ic_hotel,
        listPosition = listPosition,
        onClick = onClick,
    )
}

@Composable
private fun RoomsAndTariffs(
    modifier: Modifier = Modifier,
    listPosition: TextCellListPosition,
    onClick: () -> Unit
) {
    TextCell(
        modifier = modifier,
        title = stringResource(id = R.string.menu_rooms_and_tariffs),
        iconId = R.drawable.ic_room_and_tariffs,
        listPosition = listPosition,
        onClick = onClick
    )
}

@Composable
private fun Support(
    modifier: Modifier = Modifier,
    unreadCount: Int,
    onClick: () -> Unit
) {
    // The badge lambda is supplied only for a positive count; zero yields null and no trailing
    // content.
    TextCell(
        modifier = modifier,
        title = stringResource(id = R.string.menu_support),
        iconId = R.drawable.ic_support,
        onClick = onClick,
        iconEnd = when (unreadCount > 0) {
            true -> {
                { NotificationBadge(count = unreadCount) }
            }

            else -> null
        },
    )
}

@Composable
private fun Guru(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    TextCell(
        modifier = modifier,
        title = stringResource(id = R.string.menu_title_guru),
        iconId = UIKit.drawable.ic_guru,
        onClick = onClick,
    )
}

@Composable
private fun Language(
    modifier: Modifier = Modifier,
    appLanguage: String,
    listPosition: TextCellListPosition,
    onClick: () -> Unit
) {
    // Without an iconId, the trailing slot shows the current language name passed in by
    // MenuEntryPoint.
    TextCell(
        modifier = modifier,
        title = stringResource(R.string.menu_language),
        onClick = onClick,
        listPosition = listPosition,
        iconEnd = {
            Text(
                text = appLanguage,
                style = ExtranetTheme.typography.body2,
                color = ExtranetColor.gray
            )
        },
    )
}

@Composable
private fun MeasurementUnits(
    modifier: Modifier = Modifier,
    unitSystem: UnitSystem,
    listPosition: TextCellListPosition,
    onClick: () -> Unit
) {

    // The when has no else branch, so adding a UnitSystem constant fails compilation here until it
    // is mapped to a label.
    val unitSystemText = stringResource(
        when (unitSystem) {
            UnitSystem.METRIC -> R.string.menu_metric_unit_system_units

            UnitSystem.IMPERIAL -> R.string.menu_imperial_unit_system_units
        }
    )

    TextCell(
        modifier = modifier,
        title = stringResource(R.string.menu_measurement_units),
        onClick = onClick,
        listPosition = listPosition,
        iconEnd = {
            Text(
                text = unitSystemText,
                style = ExtranetTheme.typography.body2,
                color = ExtranetColor.gray,
            )
        },
    )
}
