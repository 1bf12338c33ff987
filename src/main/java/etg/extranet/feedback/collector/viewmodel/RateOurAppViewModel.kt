/*
 * Backs the rate-our-app menu: two coroutines started at construction copy the availability use
 * case and a live setting into boolean properties, which stay false until their first emission.
 * Closing the menu, or opening the store review, records the collector as shown in the background;
 * the store path first sends a navigation signal. The UI sets and clears the negative-feedback
 * bottom sheet flag synchronously.
 */
package etg.extranet.feedback.collector.viewmodel

import androidx.lifecycle.viewModelScope

import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.feedback.collector.usecase.IsMenuCollectorAvailableUsecase
import etg.extranet.feedback.collector.usecase.MenuCollectorShownUsecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RateOurAppViewModel(
    private val isAskForReviewMenuUsecase: IsMenuCollectorAvailableUsecase,
    private val menuCollectorShownUsecase: MenuCollectorShownUsecase,
    private val getObserveSettingUseCase: ObserveSettingUseCase,
) : ExtranetViewModel() {

    val isFeedbackCollectorEnabled = property(false)
    val isNegativeFeedbackBottomSheetVisible = property(false)
    val isHuaweiFeedbackCollectorEnabled = property(false)
    val navigateToStoreReview = signal<Unit>()

    init {
        // Both collections run on the IO dispatcher for the view model's lifetime, so each
        // property holds the latest emitted value until the scope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            isAskForReviewMenuUsecase()
                .collect { isFeedbackCollectorEnabled.flow.value = it }
        }
        viewModelScope.launch(Dispatchers.IO) {
            getObserveSettingUseCase(LiveSettings.isHuaweiFeedbackCollectorEnabled)
                .collect { isHuaweiFeedbackCollectorEnabled.flow.value = it }
        }
    }

    /**
     * Marks the collector shown without navigating; onOpenInStoreReview does the same after
     * sending its signal.
     */
    fun onCloseMenuCollector() {
        viewModelScope.launch(Dispatchers.IO) {
            menuCollectorShownUsecase()
        }
    }

    fun onOpenInStoreReview() {
        viewModelScope.launch(Dispatchers.IO) {
            // The collector counts as shown whether or not the navigation signal went out
            runCatching {
                navigateToStoreReview.channel.send(Unit)
            }.onSuccess {
                menuCollectorShownUsecase()
            }.onFailure {
                menuCollectorShownUsecase()
            }
        }
    }

    fun onOpenNegativeFeedbackBottomSheet() {
        isNegativeFeedbackBottomSheetVisible.flow.value = true
    }

    fun closeNegativeFeedbackBottomSheet() {
        isNegativeFeedbackBottomSheetVisible.flow.value = false
    }
}
