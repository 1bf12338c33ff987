/*
 * Backs the support screen by exposing observable properties for Intercom availability, the unread
 * conversation count and the push-permission dialog, and by forwarding user actions to analytics
 * and the Intercom client. Construction logs the screen opening, registers the unread-count
 * listener that onCleared removes, works out whether the dialog is due, and starts collecting the
 * live Intercom setting on the IO dispatcher. The permission dialog is shown when the reminder use
 * case invokes its callback, and closing it launches the visit-time update while hiding the dialog
 * straight away.
 */
package etg.extranet.menu.viewModel

import androidx.lifecycle.viewModelScope

import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.menu.analytics.SupportAnalytics
import etg.extranet.notification.requestpermission.usecase.CheckNotificationPermissionReminderUseCase
import etg.extranet.notification.requestpermission.usecase.IsTimeToShowDialogUseCase
import etg.extranet.notification.requestpermission.usecase.UpdateLastVisitTimeUseCase

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomSpace
import io.intercom.android.sdk.UnreadConversationCountListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SupportScreenViewModel(
    private val analytics: SupportAnalytics,
    private val getObserveSettingUseCase: ObserveSettingUseCase
) : ExtranetViewModel() {

    // Mirrors the unread Intercom conversation count into the screen state
    private val listener = UnreadConversationCountListener { count ->
        notificationCount.flow.value = count
    }

    val isIntercomEnabled = property(false)

    val notificationCount = property(0)
    val isTimeToShowDialog = property(false)

    val showDialogRequestPushPermission = property(false)

    init {
        supportScreenOpened()
        // The listener is held by the shared Intercom client rather than by this view model, so it
        // must be removed in onCleared or it would keep writing counts into a cleared instance.
        Intercom.client().addUnreadConversationCountListener(listener)
        updateTimeToShowDialog()
        // Collection lasts as long as viewModelScope, and each emitted setting value overwrites
        // isIntercomEnabled, which stays false until the first emission.
        viewModelScope.launch(Dispatchers.IO) {
            getObserveSettingUseCase(LiveSettings.isIntercomEnabled()).collect { enabled ->
                isIntercomEnabled.flow.value = enabled
            }
        }
    }

    fun updateTimeToShowDialog() {
        viewModelScope.launch {
            // Uses the fixed key "SupportScreen", the same key closeDialogRequestPushPermission
            // passes when the dialog is dismissed.
            isTimeToShowDialog.flow.value = IsTimeToShowDialogUseCase("SupportScreen")
        }
    }

    private fun supportScreenOpened() {
        viewModelScope.launch {
            analytics.supportScreenOpened()
        }
    }
    fun supportScreenKnowledgeOpened() {
        viewModelScope.launch {
            analytics.supportScreenKnowledgeOpened()
        }
    }
    fun supportScreenLiveChatOpened() {
        viewModelScope.launch {
            analytics.supportScreenLiveChatOpened()
        }
    }

    fun openIntercomSpaceMessages() {
        Intercom.client().present(space = IntercomSpace.Messages)
    }

    fun openIntercomSpaceHelpCenter() {
        Intercom.client().present(space = IntercomSpace.HelpCenter)
    }

    fun supportScreenPhoneCallOpened() {
        viewModelScope.launch {
            analytics.supportScreenPhoneCallOpened()
        }
    }

    fun supportScreenEmailOpened() {
        viewModelScope.launch {
            analytics.supportScreenEmailOpened()
        }
    }

    fun checkNotificationPermissionReminder(screenKey: String) {
        viewModelScope.launch {
            CheckNotificationPermissionReminderUseCase(
                screenKey
            ) {
                // The callback only ever sets the flag to true; closeDialogRequestPushPermission
                // is the only place here that sets it back to false.
                showDialogRequestPushPermission.flow.value = true
            }
        }
    }

    fun closeDialogRequestPushPermission() {
        viewModelScope.launch {
            UpdateLastVisitTimeUseCase("SupportScreen")
        }
        // Runs without waiting for the launched coroutine, so the dialog hides at once even if the
        // use case has not finished.
        showDialogRequestPushPermission.flow.value = false
    }

    override fun onCleared() {
        super.onCleared()
        Intercom.client().removeUnreadConversationCountListener(listener)
    }
}
