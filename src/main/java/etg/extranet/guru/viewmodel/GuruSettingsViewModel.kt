/*
 * Holds the state of the Guru settings screen and runs its remote actions. Most UI state lives in
 * separate mutable state flows created through a property delegate, while hotel info and the Guru
 * render model are use-case flows shared eagerly in the view model scope. Each remote change
 * (initial setup, enable, disable, adding or removing rooms) goes through executeGuruAction, which
 * toggles isLoading, publishes an ErrorHandler with a retry on failure and then calls analytics.
 * Dialog and bottom-sheet flags are cleared before the matching request starts, so the screen
 * closes them at once.
 */
package etg.extranet.guru.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.guru.analytics.GuruAnalytics
import etg.extranet.guru.models.GuruSettingsParameters
import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.guru.models.settings.GuruSettingsRenderModel
import etg.extranet.guru.usecase.AddRoomsToGuruUsecase
import etg.extranet.guru.usecase.GetGuruSettingsUsecase
import etg.extranet.guru.usecase.GetHotelInfoUsecase
import etg.extranet.guru.usecase.InitGuruSettingsUsecase
import etg.extranet.guru.usecase.OpenAgreementUriUsecase
import etg.extranet.guru.usecase.OpenTermsUriUsecase
import etg.extranet.guru.usecase.RemoveRoomFromGuruUsecase
import etg.extranet.guru.usecase.UpdateGuruRemote
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.uikit.component.ErrorHandler
import etg.extranet.uikit.error.NetworkError

import io.ktor.client.plugins.ResponseException

import java.io.IOException

import kotlin.properties.ReadOnlyProperty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class GuruSettingsViewModel(
    extractParametersUseCase: ExtractParametersUseCase,
    getHotelInfoUsecase: GetHotelInfoUsecase,
    private val initGuruSettingsUsecase: InitGuruSettingsUsecase,
    private val getGuruSettingsUsecase: GetGuruSettingsUsecase,
    private val updateGuruRemote: UpdateGuruRemote,
    private val addRoomsToGuruUsecase: AddRoomsToGuruUsecase,
    private val removeRoomFromGuruUsecase: RemoveRoomFromGuruUsecase,
    private val openAgreementUriUsecase: OpenAgreementUriUsecase,
    private val openTermsUriUsecase: OpenTermsUriUsecase,
    private val analytics: GuruAnalytics,
) : ExtranetViewModel() {

    /**
     * Parameters may be absent, and dependent values then fall back to defaults; for example,
     * isGuruFirstTime starts as false.
     */
    private val parameters = extractParametersUseCase<GuruSettingsParameters>()
    val hotelInfo = getHotelInfoUsecase().stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val isGuruFirstTime by createStateFlow(parameters?.isFirstTimeGuru ?: false)
    /**
     * Read once at construction and never written again here, so later hotel info changes reach
     * hotelInfo but not this flow.
     */
    val hotelName by createStateFlow(getHotelInfoUsecase().value.hotelName)
    val isLoading by createStateFlow(false)
    val isAddRoomBottomSheet by createStateFlow(false)
    val closeGuruSettings by createStateFlow(false)
    /**
     * Null means no level is open for customizing; a number is the level currently being
     * customized.
     */
    val customizeLevel by createStateFlow<Int?>(null)
    /**
     * Holds the room waiting for delete confirmation; null hides the dialog.
     */
    val showDeleteConfirmationDialog by createStateFlow<GuruRoomsRenderModel?>(null)
    val showTurnOffGuruConfirmationDialog by createStateFlow(false)

    val guruRenderModel = getGuruSettingsUsecase().stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val error by createStateFlow<ErrorHandler?>(null)

    init {
        // Initial setup is requested only when the shared render model has no value yet; otherwise
        // the screen opening is logged directly, so the opening event comes from one path or the
        // other.
        if (guruRenderModel.value == null) {
            initGuruSettings()
        } else {
            analytics.onSettingScreenOpened()
        }
    }

    /**
     * A state the screen collects and this view model writes through value; each property gets its
     * own flow.
     */
    private fun <T> createStateFlow(initialValue: T): ReadOnlyProperty<Any?, MutableStateFlow<T>> {
        // The flow is created once per delegated property, and the delegate returns that same
        // instance on every read, so writes through value persist.
        val flow = MutableStateFlow(initialValue)
        return ReadOnlyProperty { _, _ -> flow }
    }

    private fun initGuruSettings() {
        executeGuruAction(
            action = { initGuruSettingsUsecase() },
            onSuccess = { analytics.onSettingScreenOpened() },
            onFailure = { analytics.onSettingScreenOpened(it) }
        )
    }

    fun dismissFirstTimeBottomSheet() {
        isGuruFirstTime.value = false
    }

    fun onDisabledLevelClick(guruLevel: Int) {
        // Connecting a disabled level is logged as switched on before the level opens for
        // customizing.
        analytics.onSettingLevelStateChanged(guruLevel, isEnabled = true)
        onCustomizeLevel(guruLevel)
    }

    fun onCustomizeLevel(level: Int) {
        customizeLevel.value = level
    }

    /**
     * isFirstTime is stored only after the remote switch-on succeeds; on failure the first-time
     * flag keeps its old value.
     */
    fun onUpdateGuru(isFirstTime: Boolean) {
        executeGuruAction(
            action = { updateGuruRemote(true) },
            onSuccess = {
                isGuruFirstTime.value = isFirstTime
                analytics.onSettingGuruEnabled()
            },
            onFailure = { analytics.onSettingGuruEnabled(it) }
        )
    }

    private fun executeGuruAction(
        action: suspend () -> Unit,
        onSuccess: () -> Unit = {},
        onFailure: (Throwable) -> Unit = {}
    ) {
        // The action and both callbacks run on the IO dispatcher, and every state write inside
        // goes through StateFlow.value.
        viewModelScope.launch(Dispatchers.IO) {
            action.runCatching {
                // Raised at the start of every attempt, including retries, and cleared on both
                // outcomes below.
                isLoading.value = true
                invoke()
            }.handleErrors {
                // Retry re-runs the action with the original callbacks
                executeGuruAction(action, onSuccess, onFailure)
            }
                .onSuccess {
                    isLoading.value = false
                    onSuccess()
                }
                .onFailure {
                    isLoading.value = false
                    onFailure(it)
                }
        }
    }

    /**
     * Maps a failure to a NetworkError for the screen and returns the same result unchanged, so
     * the onSuccess and onFailure branches in executeGuruAction still see the original outcome; a
     * successful result has no exception and publishes nothing.
     */
    private suspend fun <T> Result<T>.handleErrors(
        retryAction: () -> Unit
    ): Result<T> = also { result ->
        when (val exception = result.exceptionOrNull()) {
            is ResponseException -> {
                handleError(getDefaultHttpError(exception), retryAction)
            }
            is IOException -> {
                handleError(NetworkError.NoConnection, retryAction)
            }
            else -> exception?.let {
                // An exception with a null message becomes OtherError with an empty string.
                handleError(NetworkError.OtherError(it.message.orEmpty()), retryAction)
            }
        }
    }

    private fun handleError(errorType: NetworkError, retryAction: () -> Unit) {
        // Only one error is held at a time: a newer failure replaces the previous handler, and
        // dismissing it sets the flow back to null.
        error.value = ErrorHandler(
            networkError = errorType,
            onRetry = retryAction,
            onDismiss = { error.value = null }
        )
    }

    fun openAddRoomBottomSheet() {
        isAddRoomBottomSheet.value = true
    }

    fun dismissAddRoomBottomSheet() {
        isAddRoomBottomSheet.value = false
    }

    fun addRoomsToGuru(roomsToAdd: List<GuruRoomsRenderModel>) {
        // The sheet closes before the request, so it stays closed even if adding fails.
        dismissAddRoomBottomSheet()
        // Analytics gets two lists built from roomsToAdd in the same order, so the id and the name
        // at each index belong to the same room.
        executeGuruAction(
            action = {
                addRoomsToGuruUsecase(roomsToAdd)
            },
            onSuccess = {
                analytics.onSettingLevelRoomAdded(roomsToAdd.map { it.roomId }, roomsToAdd.map { it.roomName })
            }
        )
    }

    fun deleteRoomFromGuru(room: GuruRoomsRenderModel) {
        // Clearing the pending room hides the confirmation dialog; the room to delete comes from
        // the argument, not from this flow.
        showDeleteConfirmationDialog.value = null
        executeGuruAction(
            action = {
                removeRoomFromGuruUsecase(room)
            },
            onSuccess = { analytics.onSettingLeveRoomDeleted(room.roomId, room.roomName) }
        )
    }

    fun onDeleteRoomClicked(room: GuruRoomsRenderModel) {
        showDeleteConfirmationDialog.value = room
    }

    fun dismissDeleteDialog() {
        showDeleteConfirmationDialog.value = null
    }

    fun turnOffGuru() {
        showTurnOffGuruConfirmationDialog.value = false
        // On success closeGuruSettings becomes true so the screen can close; on failure it stays
        // false and the error flow offers a retry.
        executeGuruAction(
            action = {
                updateGuruRemote(false)
            },
            onSuccess = {
                closeGuruSettings.value = true
                analytics.onSettingGuruDisabled()
            },
            onFailure = { analytics.onSettingGuruDisabled(it) }
        )
    }

    fun confirmGuruExit() {
        showTurnOffGuruConfirmationDialog.value = true
    }

    fun dismissGuruExitDialog() {
        showTurnOffGuruConfirmationDialog.value = false
    }

    fun dismissCustomizeLevel() {
        customizeLevel.value = null
    }

    fun openAgreementUrl(context: Context) {
        // Both open methods pass the caller's Context straight to their use cases and change no
        // screen state.
        openAgreementUriUsecase(context)
    }

    fun openTermsUrl(context: Context) {
        openTermsUriUsecase(context)
    }
}
