/*
 * Hosts the logged-in tab container: a Scaffold whose bottom bar shows the view model's navigation
 * items and whose body is a nested NavHost with the booking list, availability, menu and messages
 * routes. View model flows are collected as Compose state. A tab click is passed to
 * model.onNavigate, and each change of selectedItem drives changeScreenTab, which navigates the
 * nested controller. Tab switches from deeplinks come through a separate channel and reset the
 * back stack. The screen also pops the outer controller on logout and, on Android 13+, handles the
 * notification-permission reminder and dialog.
 */
package etg.extranet.main.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.NavHost
import etg.extranet.booking.list.module.BookingListEntryScreen
import etg.extranet.core.compose.await
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.path
import etg.extranet.core.presentation.navigation.popUpInBottomNavigationContext
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.deeplinking.compose.attach
import etg.extranet.hotel.module.AvailabilityScreen
import etg.extranet.main.viewModel.MainViewModel
import etg.extranet.menu.module.MenuScreen
import etg.extranet.messages.module.MessagesScreen
import etg.extranet.notification.requestpermission.AppLifecycle
import etg.extranet.notification.requestpermission.DeprecatedCheckNotificationPermission
import etg.extranet.uikit.component.ExtranetBottomAppBar
import etg.extranet.uikit.component.CheckNotificationPermission
import etg.extranet.uikit.component.NotificationBadge
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import kotlinx.coroutines.flow.filter
import org.koin.androidx.compose.koinViewModel

@Composable
fun MainScreen(controller: ComponentNavController, model: MainViewModel = koinViewModel()) {
    // Nested controller for the tabs' NavHost only; the outer controller parameter owns the graph
    // that contains this whole screen.
    val mainNavController = rememberComponentNavController()

    val navigationItem by model.navigationItems.collectAsState()
    val selectedItem by model.selectedItem.collectAsState()
    // This source needs an explicit initial value, so the screen always starts out as logged in
    // until the flow emits true.
    val isLoggedOut by model.isLoggedOut.collectAsState(false)
    val notificationCount by model.notificationCount.collectAsState()
    val showDialogRequestPushPermission by model.showDialogRequestPushPermission.collectAsState()

    model.bookingDetailsDeeplinkScope.attach()
    model.bookingChatDeeplinkScope.attach()
    model.billsDeeplinkScope.attach()

    // Возвращение на экран авторизации
    if (isLoggedOut) LaunchedEffect(Unit) { controller.original.popBackStack() }

    val context = LocalContext.current
    // The cast throws if the composition is not hosted directly in an Activity context, so this
    // screen requires one.
    val activity = LocalContext.current as Activity
    val lifecycleOwner = LocalLifecycleOwner.current

    // Переход внутри main экрана при deeplink (из уведомления) на другую вкладку
    model.selectedItemNewInstance.channel.await {
        // Deeplink switches skip saved tab state and ask for a cleared back stack, so the target
        // opens fresh; only the BookingList branch of changeScreenTab forwards the clear flag.
        mainNavController.changeScreenTab(it, needSaveState = false, needClearAllBackStack = true)
    }

    // System back on this screen closes the activity instead of popping the outer controller back
    // to the screen below.
    BackHandler {
        activity.finish()
    }

    // Runs once per entry into composition; on Android 13+ without POST_NOTIFICATIONS granted, the
    // model decides whether a reminder is due, tagged with this screen's name.
    LaunchedEffect(Unit) {
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            model.checkNotificationPermissionReminder("MainScreen")
        }
    }

    // The dialog shows only on Android 13+ while the model's flag is set; in every other case,
    // including all older devices, the else branch listens for activity switches instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        && showDialogRequestPushPermission
    ) {
        CheckNotificationPermission(onCloseDialog = model::closeDialogRequestPushPermission)
    } else {
        LaunchedEffect(Unit) {
            // Collection runs only while the owner is RESUMED; it is cancelled on pause and
            // restarted on the next resume, and leaving this branch cancels the effect.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The filter lets through activities from another package and also null, because
                // null?.packageName is null and differs from our package; a null emission then
                // also passes the inequality check below.
                AppLifecycle.resumedActivityFlow
                    .filter { it?.packageName != activity.packageName }
                    .collect { newActivity ->
                        if (activity != newActivity) {
                            DeprecatedCheckNotificationPermission(
                                "checkNotificationPermissionReminder-MainScreen",
                                sourceScreen = "MainScreen"
                            )
                        }
                    }
            }
        }
    }

    // The bottom bar receives the raw per-key notification map, which mainScreenBottomBar reduces
    // to one total.
    Scaffold(
        bottomBar = {
            mainScreenBottomBar(
                model,
                navigationItem,
                selectedItem,
                notificationCount
            )
        }
    ) {
        // Only start, end and bottom insets are applied, so the tab content draws into the top
        // area; the bottom inset includes the bar's height.
        NavHost(
            navController = mainNavController.original,
            startDestination = path<BookingListEntryScreen>(),
            modifier = Modifier.padding(
                start = it.calculateStartPadding(LocalLayoutDirection.current),
                end = it.calculateEndPadding(LocalLayoutDirection.current),
                bottom = it.calculateBottomPadding()
            )
        ) {
            // Every tab destination is registered here; the start destination and all four targets
            // of changeScreenTab must be among these routes.
            mainNavController.injectRoute(BookingListEntryScreen::class, this)
            mainNavController.injectRoute(AvailabilityScreen::class, this)
            mainNavController.injectRoute(MenuScreen::class, this)
            mainNavController.injectRoute(MessagesScreen::class, this)
        }

        // Keyed on selectedItem, so it runs on first composition and again on each change, using
        // the defaults of saving state and not clearing the stack.
        LaunchedEffect(selectedItem) {
            mainNavController.changeScreenTab(selectedItem)
        }
    }
}

/**
 * The when is exhaustive over the four tabs; Availability, Messages and Menu pass only
 * needSaveState, so needClearAllBackStack changes behaviour only for BookingList.
 */
private fun ComponentNavController.changeScreenTab(
    selectedItem: NavigationItem, needSaveState: Boolean = true,
    needClearAllBackStack: Boolean = false
) {
    when (selectedItem) {
        BookingList -> cruiseTo<BookingListEntryScreen> {
            popUpInBottomNavigationContext(
                this@changeScreenTab,
                needSaveState,
                needClearAllBackStack
            )
        }

        Availability -> cruiseTo<AvailabilityScreen> {
            popUpInBottomNavigationContext(
                this@changeScreenTab,
                needSaveState
            )
        }

        Messages -> cruiseTo<MessagesScreen> {
            popUpInBottomNavigationContext(
                this@changeScreenTab,
                needSaveState
            )
        }

        Menu -> cruiseTo<MenuScreen> {
            popUpInBottomNavigationContext(
                this@changeScreenTab,
                needSaveState
            )
        }
    }
}

@Composable
internal fun MainNavigation(
    navigationItems: List<NavigationItem>,
    selectedItem: NavigationItem,
    onIconClicked: (NavigationItem) -> Unit,
    notificationCount: Long = 0,
) {
    ExtranetBottomAppBar(
        containerColor = ExtranetColor.white,
        contentColor = ExtranetColor.gray
    ) {
        // One BadgedBox per item in list order; the selected tab is found by equality with
        // selectedItem.
        navigationItems.forEach {
            BadgedBox(
                badge = { navigationBadge(it, notificationCount) },
                content = { NavigationItem(it, it == selectedItem, onIconClicked) }
            )
        }
    }
}

/**
 * The main screen's tab bar; the badge count is the sum of unread chat pushes over all bookings.
 */
@Composable
private fun mainScreenBottomBar(
    model: MainViewModel,
    navigationItems: List<NavigationItem>,
    selectedItem: NavigationItem,
    notificationCount: Map<String, Long>,
) {
    // An empty map sums to 0 and shows no badge; for example, counts of 2 and 3 under two keys
    // give a badge of 5.
    MainNavigation(
        navigationItems = navigationItems,
        selectedItem = selectedItem,
        onIconClicked = model::onNavigate,
        notificationCount = notificationCount.values.sum(),
    )
}

/**
 * Only the Messages tab carries a badge, and only while there are unread pushes.
 */
@Composable
private fun navigationBadge(item: NavigationItem, notificationCount: Long) {
    if (item == Messages && notificationCount > 0) {
        // The Long total is narrowed to Int for the badge component.
        NotificationBadge(notificationCount.toInt())
    }
}

@Composable
fun NavigationItem(
    item: NavigationItem,
    selected: Boolean,
    onIconClicked: (NavigationItem) -> Unit
) {
    // item.name is a string resource id, resolved here and reused as both the label and the icon's
    // content description.
    val itemTitle = stringResource(id = item.name)

    // Remembered so the interaction state and ripple survive recompositions of the item.
    val clickable = remember { MutableInteractionSource() }
    // The unbounded ripple spreads past the column's edges instead of being clipped to them.
    val rippleIndication = ripple(bounded = false)
    val modifier = Modifier
        .clickable(
            interactionSource = clickable,
            indication = rippleIndication,
            onClick = remember(item, onIconClicked) { { onIconClicked(item) } }
        )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // One color is shared by icon and text: the theme's brand color when selected, gray
        // otherwise.
        val itemColor = if (selected) ExtranetTheme.colorScheme.brandColor else ExtranetColor.gray
        Icon(
            painter = painterResource(id = item.icon),
            contentDescription = itemTitle,
            tint = itemColor
        )

        Spacer(Modifier.height(4.dp))

        Text(
            text = itemTitle,
            color = itemColor,
            style = ExtranetTheme.typography.tabBarRegular
        )
    }
}
