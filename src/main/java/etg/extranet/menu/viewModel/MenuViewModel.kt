/*
 * Feeds the menu screen with state: the current language's title resource, the unit system, the
 * user's email and three on/off flags. Each value is a flow started eagerly in viewModelScope, so
 * it begins collecting at construction and holds a placeholder until its source emits. The flags
 * are set by collectors launched in init on the IO dispatcher, each writing the latest value from
 * a live setting or from the guru use case. Screen display is reported separately through
 * onScreenShown.
 */
package etg.extranet.menu.viewModel

import androidx.lifecycle.viewModelScope
import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.menu.analytics.MenuAnalytics
import etg.extranet.menu.usecase.GetGuruExpUsecase
import etg.extranet.menu.usecase.ObserveCurrentUnitSystemUseCase
import etg.extranet.menu.usecase.ObserveUserUseCase
import etg.extranet.user.scope.model.UnitSystem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.velbetor.language.LanguageManager
import ru.velbetor.language.view.Language

internal class MenuViewModel(
    private val analytics: MenuAnalytics,
    private val languageManager: LanguageManager,
    private val getObserveSettingUseCase: ObserveSettingUseCase,
    private val getGuruExpUsecase: GetGuruExpUsecase
) : ExtranetViewModel() {

    val appLanguageNameResId: StateFlow<Int?> = languageManager.observeCurrentLanguage()
        .onStart {
            // Emits the language already set, so the title is resolved at once rather than only
            // after the first change; distinctUntilChanged then drops a repeat of that same
            // language.
            emit(languageManager.currentLanguage)
        }
        .distinctUntilChanged()
        .map {
            Language.getTitleId(it.name)
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val unitSystem = ObserveCurrentUnitSystemUseCase().stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = UnitSystem.METRIC
    )

    /**
     * Null users are dropped, so the email stays empty until a user arrives and keeps the last
     * email if the user later becomes null.
     */
    val userEmail = ObserveUserUseCase().filterNotNull().map {
        it.email
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = ""
    )
    val isReviewsAllowed = property(false)
    val isRoomsAndRatesAllowed = property(false)
    val isGuruEnabled = property(false)

    init {
        // Each collector runs until viewModelScope is cancelled, and every later emission
        // overwrites the flag.
        viewModelScope.launch(Dispatchers.IO) {
            getObserveSettingUseCase(LiveSettings.isReviewScreenAllowed()).collect { isAllowed ->
                isReviewsAllowed.flow.value = isAllowed
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            getObserveSettingUseCase(LiveSettings.isRoomAndRatesEnabled()).collect { isAllowed ->
                isRoomsAndRatesAllowed.flow.value = isAllowed
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            getGuruExpUsecase().collect { isAllowed ->
                isGuruEnabled.flow.value = isAllowed
            }
        }
    }

    /**
     * Sends the menu-opened analytics event on every call, so repeated calls report repeated
     * opens.
     */
    fun onScreenShown() {
        analytics.onMenuScreenOpened()
    }
}
