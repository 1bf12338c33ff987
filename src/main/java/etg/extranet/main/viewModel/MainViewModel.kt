/*
 * Keeps the main screen's tab state and routes deep links onto tabs. The current tab lives in
 * selectedItem. onNavigate switches it, or, for the tab already shown, sends an event on
 * selectedItemNewInstance so the screen can rebuild it. Deep-link navigator blocks change the same
 * state. Pushes counts are shared eagerly. The push-permission dialog flag is raised by the
 * reminder use case and lowered by closeDialogRequestPushPermission.
 */
package etg.extranet.main.viewModel

import androidx.lifecycle.viewModelScope
import etg.extranet.appdeeplinks.AppDeeplink
import etg.extranet.appdeeplinks.booking.chat.BookingChat
import etg.extranet.appdeeplinks.booking.details.BookingDetails
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.deeplinking.DeeplinkProcessor
import etg.extranet.deeplinking.DeeplinkScope
import etg.extranet.main.ui.Availability
import etg.extranet.main.ui.BookingList
import etg.extranet.main.ui.Menu
import etg.extranet.main.ui.Messages
import etg.extranet.main.ui.NavigationItem
import etg.extranet.network.auth.AuthStatus
import etg.extranet.network.auth.usecase.ObserveAuthStatusUseCase
import etg.extranet.notification.chat.usecase.ObservePushesCountUseCase
import etg.extranet.notification.requestpermission.usecase.CheckNotificationPermissionReminderUseCase
import etg.extranet.notification.requestpermission.usecase.UpdateLastVisitTimeUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MainViewModel constructor(
    observeAuthStatusUseCase: ObserveAuthStatusUseCase,
    deeplinkProcessor: DeeplinkProcessor
) : ExtranetViewModel() {

    /**
     * The tabs in display order; the companion lists the defaults.
     */
    val navigationItems = property(DEFAULT_NAVIGATION_ITEMS)
    val selectedItem = property(DEFAULT_SELECTED_ITEM)
    /**
     * A signal carries one-off events, so each re-tap reaches the screen once instead of being
     * kept as state.
     */
    val selectedItemNewInstance = signal<NavigationItem>()
    val showDialogRequestPushPermission = property(false)

    /**
     * This is true only when the status equals LOGGED_OUT. It stays a plain Flow, so it has no
     * current value until collected.
     */
    val isLoggedOut = observeAuthStatusUseCase()
        .map { it == AuthStatus.LOGGED_OUT }

    /**
     * This selects the tab without onNavigate's new-instance signal: a navigator only gets the link
     * while no bookings screen consumes it, and the one that starts then takes the pending link;
     * clearing its back stack would drop the details it opens.
     */
    val bookingDetailsDeeplinkScope = deeplinkProcessor.forDeeplink(AppDeeplink.bookingDetails) {
        navigator {
            selectedItem.flow.value = BookingList
        }
    }

    /**
     * The chat link goes through onNavigate. If Messages is already selected, this sends the
     * new-instance event instead of changing the tab.
     */
    val bookingChatDeeplinkScope = deeplinkProcessor.forDeeplink(AppDeeplink.bookingChat) {
        navigator {
            onNavigate(Messages)
        }
    }

    /**
     * The bills link opens the Menu tab under the same onNavigate rules.
     */
    val billsDeeplinkScope = deeplinkProcessor.forDeeplink(AppDeeplink.bills) {
        navigator {
            onNavigate(Menu)
        }
    }

    /**
     * Eagerly starts collecting when the view model is created. The value is an empty map until
     * the first count arrives.
     */
    val notificationCount: StateFlow<Map<String, Long>> =
        ObservePushesCountUseCase().stateIn(viewModelScope, SharingStarted.Eagerly, mapOf())

    fun checkNotificationPermissionReminder(screenKey: String) {
        viewModelScope.launch {
            // This runs in viewModelScope, so it is cancelled when the view model is cleared. The
            // use case decides whether to call back and show the dialog.
            CheckNotificationPermissionReminderUseCase(
                screenKey = screenKey,
                showNotificationRequest = { showDialogRequestPushPermission.flow.value = true }
            )
        }
    }

    fun closeDialogRequestPushPermission() {
        viewModelScope.launch {
            UpdateLastVisitTimeUseCase("MainScreen")
        }
        // The dialog hides right away, without waiting for the visit time to be stored.
        showDialogRequestPushPermission.flow.value = false
    }

    fun onNavigate(navigationItem: NavigationItem) {
        // Data objects compare equal, so tapping the selected tab again takes the first branch.
        if (navigationItem == selectedItem.value) {
            // Re-selecting the current item asks the screen for a fresh instance
            viewModelScope.launch(Dispatchers.IO) { selectedItemNewInstance.channel.send(navigationItem) }
        } else {
            selectedItem.flow.value = navigationItem
        }
    }

    private companion object {
        val DEFAULT_NAVIGATION_ITEMS: List<NavigationItem> = listOf(BookingList, Availability, Messages, Menu)
        /**
         * BookingList is the first tab shown, and it comes first in the list.
         */
        val DEFAULT_SELECTED_ITEM: NavigationItem = BookingList
    }
}
