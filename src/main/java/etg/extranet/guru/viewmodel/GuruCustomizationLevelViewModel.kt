/*
 * Drives the sheet for customizing one Guru level. getRenderModel loads the level, takes the level
 * type matching its chosen type as the editable selection, and asks the discount usecase which
 * other levels must change with it. Each edit (type choice, discount step, bonus chip toggle)
 * replaces selectedState with a copy and, for type and discount changes, recomputes
 * autoChangedDiscount. Saving and turning the level off run on the IO dispatcher, toggle
 * isLoading, close the sheet through the onCloseDialog signal on success, and on failure publish
 * an ErrorHandler whose retry reruns the same action. Until getRenderModel runs, state holds level
 * 0 with no level types.
 */
package etg.extranet.guru.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.presentation.ViewModelProperty
import etg.extranet.guru.analytics.GuruAnalytics
import etg.extranet.guru.models.levels.GuruLevelCustomizationRenderModel
import etg.extranet.guru.models.levels.GuruLevelRenderModel
import etg.extranet.guru.models.levels.LevelsToChangeModel
import etg.extranet.guru.models.settings.GuruChipRenderModel
import etg.extranet.guru.usecase.ChangedGuruLevelsDiscountUsecase
import etg.extranet.guru.usecase.GetLevelCustomizationUsecase
import etg.extranet.guru.usecase.RemoveLevelFromGuruUsecase
import etg.extranet.guru.usecase.SaveGuruLevelUsecase
import etg.extranet.network.booking.model.GuruBenefitType
import etg.extranet.uikit.component.ErrorHandler
import etg.extranet.uikit.error.NetworkError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class GuruCustomizationLevelViewModel(
    private val getLevelCustomizationUsecase: GetLevelCustomizationUsecase,
    private val saveGuruLevelUsecase: SaveGuruLevelUsecase,
    private val changedGuruLevelsDiscountUsecase: ChangedGuruLevelsDiscountUsecase,
    private val removeLevelFromGuruUsecase: RemoveLevelFromGuruUsecase,
    private val analytics: GuruAnalytics
) : ExtranetViewModel() {

    /**
     * getRenderModel replaces this with a new property on every load, so a property returned by an
     * earlier call keeps the earlier model and sees no later updates.
     */
    private var state = property(
        GuruLevelCustomizationRenderModel(
            level = 0,
            isPossibleToDelete = false,
            chosenType = GuruBenefitType.ONLY_DISCOUNT,
            levelsType = emptyList()
        )
    )

    var selectedState = property<GuruLevelRenderModel?>(
        initialValue = null
    )
    var autoChangedDiscount = property(emptyList<LevelsToChangeModel>())

    var onCloseDialog = signal<Unit>()

    val error = property<ErrorHandler?>(null)
    val isLoading = property(false)
    val showTurnOffGuruConfirmationDialog = property(false)

    fun getRenderModel(
        level: Int
    ): ViewModelProperty<GuruLevelCustomizationRenderModel> {
        val renderModel = getLevelCustomizationUsecase(level = level)
        // When no level type matches chosenType, selected is null: selectedState is cleared and
        // autoChangedDiscount keeps whatever value it had before.
        val selected = renderModel.levelsType.firstOrNull { it.type == renderModel.chosenType }
        state = property(renderModel)
        selectedState.flow.value = selected
        selected?.let {
            autoChangedDiscount.flow.value = changedGuruLevelsDiscountUsecase(
                currentLevel = renderModel.level,
                currentDiscount = it.currentDiscount,
                currentType = it.type
            )
        }
        return state
    }

    /**
     * The choice is kept as given; the recomputation below then uses its own discount and type.
     */
    fun onDiscountLevelSelected(levelType: GuruLevelRenderModel) {
        selectedState.flow.value = levelType
        updateDiscountLevels()
    }

    fun increaseCount(selected: GuruLevelRenderModel) {
        changeDiscountCount(
            selected = selected,
            changeCountValue = 1
        )
    }

    fun decreaseCount(selected: GuruLevelRenderModel) {
        changeDiscountCount(
            selected = selected,
            changeCountValue = -1
        )
    }

    /**
     * Example: with currentDiscount 10, increaseCount stores a copy with 11 and decreaseCount a
     * copy with 9, then the affected levels are recomputed from that new value.
     */
    private fun changeDiscountCount(selected: GuruLevelRenderModel, changeCountValue: Int) {
        updateDiscountCount(
            selected = selected,
            newDiscount = selected.currentDiscount + changeCountValue
        )
        // Must follow updateDiscountCount, since updateDiscountLevels reads the discount from
        // selectedState rather than from the argument.
        updateDiscountLevels()
    }

    private fun updateDiscountLevels() {
        // With nothing selected, this asks with discount 0 and the loaded chosenType.
        autoChangedDiscount.flow.value = changedGuruLevelsDiscountUsecase(
            currentLevel = state.value.level,
            currentDiscount = selectedState.value?.currentDiscount ?: 0,
            currentType = selectedState.value?.type ?: state.value.chosenType
        )
    }

    private fun updateDiscountCount(selected: GuruLevelRenderModel, newDiscount: Int) {
        selectedState.flow.value = selected.copy(currentDiscount = newDiscount)
    }

    fun onMandatoryBonusClicked(bonus: GuruChipRenderModel) {
        toggleBonusSelection(bonus = bonus, isMandatory = true)
    }

    fun onOptionalBonusClicked(bonus: GuruChipRenderModel) {
        toggleBonusSelection(bonus = bonus, isMandatory = false)
    }

    /**
     * Only chips equal to the clicked one, compared together with their current isChosen flag, are
     * flipped; the other list is left untouched. A null selection stays null.
     */
    private fun toggleBonusSelection(bonus: GuruChipRenderModel, isMandatory: Boolean) {
        selectedState.flow.value = selectedState.flow.value?.let { value ->
            if (isMandatory) {
                val updatedList = value.mandatoryBonuses.map {
                    if (it == bonus) {
                        it.copy(isChosen = !it.isChosen)
                    } else {
                        it
                    }
                }
                value.copy(mandatoryBonuses = updatedList)
            } else {
                val updatedList = value.optionalBonuses.map {
                    if (it == bonus) {
                        it.copy(isChosen = !it.isChosen)
                    } else {
                        it
                    }
                }
                value.copy(optionalBonuses = updatedList)
            }
        }
    }

    fun onCloseDialog() {
        // The signal is sent from a coroutine so that a suspending send never blocks the caller.
        viewModelScope.launch(Dispatchers.IO) {
            onCloseDialog.channel.send(Unit)
        }
    }

    fun onSaveGuruLevel() {
        // Nothing is saved while no level type is selected.
        val selectedLevel = selectedState.value ?: return

        // Benefits are taken from the selection as it is at the moment of the click, before the
        // coroutine starts.
        val chosenBenefits = (selectedLevel.mandatoryBonuses + selectedLevel.optionalBonuses).filter { it.isChosen }
        viewModelScope.launch(Dispatchers.IO) {
            isLoading.flow.value = true
            // Any exception thrown by the save lands in onFailure instead of ending the coroutine.
            runCatching {
                saveGuruLevelUsecase(
                    level = state.value.level,
                    guruLevel = selectedLevel,
                    guruBenefits = chosenBenefits,
                    changedLevels = autoChangedDiscount.value
                )
            }.onSuccess {
                isLoading.flow.value = false
                onCloseDialog()
            }.onFailure {
                isLoading.flow.value = false
                // The retry calls onSaveGuruLevel again, which reads selectedState afresh, so
                // edits made since the failure are included.
                handleError(it) { onSaveGuruLevel() }
                Timber.e(it)
            }
            // This runs after both success and failure. state still holds the loaded values,
            // because edits only ever replace selectedState, so this compares the saved choice
            // against what was loaded.
            val currentDiscount = state.value.levelsType
                .find { level ->
                    level.type == selectedLevel.type
                }?.currentDiscount

            val currentBenefits = state.value.levelsType
                .find { level ->
                    level.type == selectedLevel.type
                }?.benefits()?.filter { it.isChosen }

            val newDiscount = selectedLevel.currentDiscount
            // Report only when the discount or the chosen benefits differ from the stored level
            if (currentDiscount == null ||
                newDiscount != currentDiscount ||
                chosenBenefits != currentBenefits
            ) {
                analytics.onSettingLevelDiscountChanged(
                    level = state.value.level,
                    discount = newDiscount,
                    benefits = chosenBenefits.map { it.guruBenefitEnum }
                )
            }
        }
    }

    fun onTurnOffLevelConfirmation() {
        // Only shows the confirmation; turnOffLevel or onDismissTurnOffLevel hide it again.
        showTurnOffGuruConfirmationDialog.flow.value = true
    }

    fun turnOffLevel(level: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            isLoading.flow.value = true
            // The confirmation is hidden as soon as removal starts, before the result is known.
            showTurnOffGuruConfirmationDialog.flow.value = false
            runCatching {
                removeLevelFromGuruUsecase(level)
            }.onSuccess {
                isLoading.flow.value = false
                onCloseDialog()
            }.onFailure {
                isLoading.flow.value = false
                handleError(it) { turnOffLevel(level) }
                Timber.e(it)
            }
            // Reached after both success and failure, so the disabled state is reported on every
            // attempt, including each retry.
            analytics.onSettingLevelStateChanged(
                level = level,
                isEnabled = false
            )
        }
    }

    fun onDismissTurnOffLevel() {
        showTurnOffGuruConfirmationDialog.flow.value = false
    }

    /**
     * Shows the failure in the sheet's error dialog. Retrying or dismissing clears it first, so it
     * does not come back when the next level's sheet opens; dismissing also closes the sheet.
     */
    private fun handleError(throwable: Throwable, retryAction: () -> Unit) {
        // A throwable without a message gives an empty error text.
        error.flow.value = ErrorHandler(
            networkError = NetworkError.OtherError(throwable.message.orEmpty()),
            onRetry = {
                error.flow.value = null
                retryAction()
            },
            onDismiss = {
                error.flow.value = null
                onCloseDialog()
            }
        )
    }
}
