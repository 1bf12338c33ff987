/*
 * Backs a feedback prompt by exposing visibility flags that the UI observes. On creation it starts
 * two IO coroutines: one initialises a cooldown and then mirrors availability into the prompt's
 * visibility, and the other mirrors a live setting. A positive answer records the feedback and
 * then sends a store-review navigation event, while closing the prompt records that it was shown.
 * Negative-feedback handling only toggles a bottom-sheet flag on the calling thread.
 */
package etg.extranet.feedback.collector.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.feedback.collector.analytics.FeedbackCollectorAnalytics
import etg.extranet.feedback.collector.usecase.FeedbackCollectorShownUseCase
import etg.extranet.feedback.collector.usecase.InitFeedbackCollectorCooldownUseCase
import etg.extranet.feedback.collector.usecase.IsFeedbackCollectorAvailableUsecase
import etg.extranet.feedback.collector.usecase.UserLeftFeedbackUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackCollectorViewModel(
    private val isFeedbackCollectorAvailableUsecase: IsFeedbackCollectorAvailableUsecase,
    private val feedbackCollectorShownUseCase: FeedbackCollectorShownUseCase,
    private val getObserveSettingUseCase: ObserveSettingUseCase,
    private val userLeftFeedbackUseCase: UserLeftFeedbackUseCase,
    private val initFeedbackCollectorCooldownUseCase: InitFeedbackCollectorCooldownUseCase,
    private val feedbackCollectorAnalytics: FeedbackCollectorAnalytics,
) : ExtranetViewModel() {

    var isFeedBackCollectorVisible = property(
        false
    )

    var isNegativeFeedbackBottomSheetVisible = property(
        false
    )

    val isHuaweiFeedbackCollectorEnabled = property(
        false
    )

    val navigateToStoreReview = signal<Unit>()

    init {
        viewModelScope.launch(
            context = Dispatchers.IO
        ) {
            // The cooldown is initialised before availability is first read.
            initFeedbackCollectorCooldownUseCase()
            // collect suspends for as long as the availability flow keeps emitting, so nothing
            // placed after it in this coroutine would run until the flow completes; this is why
            // the setting is observed in a separate launch.
            isFeedbackCollectorAvailableUsecase().collect {
                isFeedBackCollectorVisible.flow.value = it
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            getObserveSettingUseCase.invoke(setting = LiveSettings.isHuaweiFeedbackCollectorEnabled)
                .collect {
                    isHuaweiFeedbackCollectorEnabled.flow.value = it
                }
        }
    }

    fun onPositiveFeedback() {
        viewModelScope.launch(
            context = Dispatchers.IO
        ) {
            // The feedback is recorded before the navigation event is sent, so navigation never
            // happens if this call throws.
            userLeftFeedbackUseCase()
            navigateToStoreReview.channel.send(Unit)
        }
    }

    fun closeFeedbackCollector() {
        viewModelScope.launch(
            context = Dispatchers.IO
        ) {
            feedbackCollectorShownUseCase.invoke()
        }
    }

    /**
     * No use case is called on this path; it only sets the flag that shows the bottom sheet.
     */
    fun onNegativeFeedback() {
        isNegativeFeedbackBottomSheetVisible.flow.value = true
    }

    fun closeNegativeFeedbackBottomSheet() {
        isNegativeFeedbackBottomSheetVisible.flow.value = false
    }

    /**
     * Unlike the other actions, this reports synchronously on the caller's thread without
     * launching a coroutine.
     */
    fun onFeedbackCollectorVisible() {
        feedbackCollectorAnalytics.onFeedbackDialogShown()
    }
}
