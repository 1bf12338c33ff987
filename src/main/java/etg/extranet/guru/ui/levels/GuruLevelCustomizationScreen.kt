/*
 * Renders a modal bottom sheet for customizing one guru level. The user picks a discount tier,
 * steps its discount, chooses mandatory and optional bonuses, then saves or turns the level off.
 * All state comes from GuruCustomizationLevelViewModel flows, and every user action is sent back
 * to the view model; the composables keep only sheet and scroll state. Cancel, sheet dismissal and
 * error dismissal all call model.onCloseDialog(), and the collector of its channel hides the sheet
 * before notifying the caller. Private helpers draw the tier rows, the discount-change warnings,
 * the bonus chip blocks with their counters, and a save button gated on the bonus minimums.
 */
package etg.extranet.guru.ui.levels

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import etg.extranet.core.compose.await
import etg.extranet.guru.R
import etg.extranet.guru.models.levels.GuruLevelChangeType
import etg.extranet.guru.models.levels.GuruLevelRenderModel
import etg.extranet.guru.models.settings.GuruChipRenderModel
import etg.extranet.guru.ui.settings.GuruBonusChip
import etg.extranet.guru.viewmodel.GuruCustomizationLevelViewModel
import etg.extranet.network.booking.model.GuruBenefitType
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.ErrorDialog
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.LoadingIndicator
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.component.sheet.ListItem
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

import org.koin.androidx.compose.koinViewModel

/**
 * level is the guru level being edited. It keys the render model and fills the turn-off dialog
 * texts, which quote both level and level - 1.
 */
@Composable
fun GuruLevelCustomizationScreen(
    level: Int,
    onDismissRequest: () -> Unit,
    model: GuruCustomizationLevelViewModel = koinViewModel()
) {
    // skipPartiallyExpanded = true makes the sheet open fully, with no half-height stop.
    val sheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Built once per level: getRenderModel resets the selection, so calling it on every
    // recomposition would undo each stepper or bonus change.
    val state = remember(level) { model.getRenderModel(level) }.collectAsState().value
    // Nullable chosen tier. While it is null, only the tier list and the cancel button are drawn.
    val selectedLevel = model.selectedState.collectAsState().value
    // Other levels whose discount the current choice would change; each entry becomes one warning
    // card below the stepper.
    val relatedLevelsDiscount = model.autoChangedDiscount.collectAsState().value
    val isProgress = model.isLoading.collectAsState().value
    val error = model.error.collectAsState().value
    // The initial false keeps the confirmation dialog hidden until the flow emits.
    val showTurnOffGuruConfirmationDialog = model.showTurnOffGuruConfirmationDialog.collectAsState(false).value
    // hide() suspends until the sheet has animated away, and only then does onDismissRequest run,
    // so the caller removes the sheet after it has closed visually.
    model.onCloseDialog.channel.await {
        sheetState.hide()
        onDismissRequest()
    }
    // Confirming calls turnOffLevel(level); dismissing only asks the view model to drop the
    // confirmation flag.
    if (showTurnOffGuruConfirmationDialog) {
        AnswerAlertDialog(
            title = stringResource(R.string.guru_level_customization_turn_off_level_title, level),
            text = stringResource(R.string.guru_level_customization_turn_off_level_description, level, level - 1),
            buttonText = stringResource(R.string.guru_level_customization_turn_off_level),
            confirmText = stringResource(R.string.guru_level_customization_turn_off_level_keep),
            onDismissClick = model::onDismissTurnOffLevel,
            onConfirmClick = {
                model.turnOffLevel(level)
            }
        )
    }
    // The sheet's own dismiss request is routed through onCloseDialog, so swipe or outside-tap
    // closing takes the same hide-then-notify path as the cancel button.
    ExtranetModelBottomSheet(
        {
            model.onCloseDialog()
        },
        sheetState
    ) {
        // The heading uses state.level from the render model, not the level parameter.
        Text(
            stringResource(R.string.guru_level_customization_guru, state.level),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 20.dp),
            style = ExtranetTheme.typography.titleBold
        )
        // The indicator is drawn inline above the content, which stays visible and clickable while
        // loading.
        if (isProgress) {
            LoadingIndicator()
        }
        // Dismissing the error dialog closes the whole sheet through onCloseDialog rather than
        // just clearing the error.
        error?.let { error ->
            ErrorDialog(error, {
                model.onCloseDialog()
            })
        }
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // Both tier kinds select through onDiscountLevelSelected. The ONLY_DISCOUNT row passes
            // first = true and is last only when it is the sole tier. The WITH_BENEFITS row
            // follows a Divider and always passes first = false, last = true.
            state.levelsType.forEach { levelModel ->
                when (levelModel.type) {
                    GuruBenefitType.ONLY_DISCOUNT -> ListItemContent(
                        level = levelModel,
                        selectedLevel = selectedLevel,
                        onClick = {
                            model.onDiscountLevelSelected(levelModel)
                        },
                        isEnabled = true,
                        isOnlyOne = state.levelsType.size == 1
                    )

                    GuruBenefitType.WITH_BENEFITS -> {
                        Divider()
                        ListItemContent(
                            level = levelModel,
                            selectedLevel = selectedLevel,
                            onClick = {
                                model.onDiscountLevelSelected(levelModel)
                            },
                            isEnabled = false,
                            isOnlyOne = true
                        )
                    }
                }
            }
            // The stepper, warnings, bonus blocks, delete and save buttons all need a chosen tier.
            selectedLevel?.let {
                // Each validator gets the current count as text and returns true when it equals
                // the bound as a string. For example, with maxDiscount 10 and count "10",
                // validateIncrease is true. The inner it shadows the outer selected level.
                GuruDiscountItem(
                    modifier = Modifier
                        .padding(top = 15.dp),
                    title = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_guru_logo),
                            contentDescription = null
                        )
                    },
                    count = it.currentDiscount,
                    decreaseCount = { model.decreaseCount(selectedLevel) },
                    increaseCount = { model.increaseCount(selectedLevel) },
                    validateDecrease = { it == selectedLevel.miniDiscount.toString() },
                    validateIncrease = { it == selectedLevel.maxDiscount.toString() })
                // currentLevel is passed so each warning can name the level being edited alongside
                // the affected one.
                relatedLevelsDiscount.forEach { levelDiscount ->
                    ChangedLevelsWarning(
                        currentLevel = level,
                        level = levelDiscount.level,
                        changedDiscount = levelDiscount.changedDiscount,
                        type = levelDiscount.changedType
                    )
                }
                // The mandatory block's minimum drives both the counter in its heading and the
                // save gate in SaveButton.
                BonusesBlock(
                    R.plurals.guru_customization_mandatory_bonus_title,
                    R.string.guru_level_customization_add_benefit,
                    selectedLevel.minMandatoryBonus,
                    selectedLevel.mandatoryBonuses,
                    model::onMandatoryBonusClicked
                )
                // The optional block follows the same rules. A minimum of 0 shows the plain title
                // with a gray note instead of a counter.
                BonusesBlock(
                    R.plurals.guru_customization_optional_bonus_title,
                    R.string.guru_level_customization_add_benefit_optional,
                    selectedLevel.minOptionalBonus,
                    selectedLevel.optionalBonuses,
                    model::onOptionalBonusClicked
                )
                // The button does not delete anything directly; it asks the view model to raise
                // the confirmation dialog above.
                if (state.isPossibleToDelete) {
                    SecondaryButton(
                        modifier = Modifier.padding(top = 10.dp),
                        text = stringResource(R.string.guru_level_customization_delete_room),
                        onClick = {
                            model.onTurnOffLevelConfirmation()
                        }
                    )
                }
                // Saving is enabled from the chosen flags of the selected tier's chips, recomputed
                // on every recomposition.
                SaveButton(model = selectedLevel, onSave = model::onSaveGuruLevel)
            }
            // Always shown, even before any tier is chosen.
            SecondaryButton(
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 15.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.guru_level_customization_cancel),
                onClick = {
                    model.onCloseDialog()
                }
            )
        }
    }
}

/**
 * Yellow warning card telling the user that another level's discount will be changed
 * automatically.
 */
@Composable
private fun ChangedLevelsWarning(
    currentLevel: Int,
    level: Int,
    changedDiscount: Int,
    type: GuruLevelChangeType
) {
    // This when is an expression, so it must be exhaustive; a new GuruLevelChangeType value needs
    // its own title and subtitle pair here.
    val (title, subtitle) = when(type) {
        GuruLevelChangeType.INCREASE -> R.string.guru_level_customization_warning_increase_title to R.string.guru_level_customization_warning_increase_subtitle
        GuruLevelChangeType.DECREASE -> R.string.guru_level_customization_warning_decrease_title to R.string.guru_level_customization_warning_decrease_subtitle
    }
    Column(
        modifier = Modifier
            .padding(top = 15.dp)
            .fillMaxWidth()
            .background(
                color = ExtranetColor.lightYellow,
                shape = RoundedCornerShape(10.dp)
            )
    ) {
        Row(
            modifier = Modifier.padding(
                start = 15.dp,
                top = 15.dp,
                end = 15.dp
            ), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_guru_warning),
                modifier = Modifier.size(18.dp),
                tint = ExtranetColor.black,
                contentDescription = null
            )
            Text(
                text = stringResource(title, level),
                modifier = Modifier.padding(start = 10.dp),
                style = ExtranetTheme.typography.body2Bold
            )
        }
        // The subtitle's format arguments are positional (currentLevel, level, level,
        // changedDiscount), so their order must match the string resource.
        Text(
            text = stringResource(subtitle, currentLevel, level, level, changedDiscount),
            modifier = Modifier.padding(15.dp),
            style = ExtranetTheme.typography.body2
        )
    }
}

/**
 * The button is enabled only when the chosen chips meet both minimums. With minOptionalBonus 2 and
 * one optional chip chosen, it stays disabled and shows the save_disabled label. A minimum of 0 is
 * always met.
 */
@Composable
private fun SaveButton(model: GuruLevelRenderModel, onSave: () -> Unit) {
    val selectedCurrentOptionalBonusCount = model.optionalBonuses.count {
        it.isChosen
    }
    val selectedCurrentMandatoryBonusCount = model.mandatoryBonuses.count {
        it.isChosen
    }
    val isEnabled = selectedCurrentOptionalBonusCount >= model.minOptionalBonus && selectedCurrentMandatoryBonusCount >= model.minMandatoryBonus
    PrimaryButton(
        modifier = Modifier
            .padding(top = 15.dp)
            .fillMaxWidth(),
        enabled = isEnabled,
        text = if (isEnabled) {
            stringResource(R.string.guru_level_customization_save)
        } else stringResource(R.string.guru_level_customization_save_disabled),
        containerColor = ExtranetColor.blue,
        onClick = onSave
    )
}

@Composable
private fun ListItemContent(
    level: GuruLevelRenderModel,
    selectedLevel: GuruLevelRenderModel?,
    onClick: (GuruLevelRenderModel) -> Unit,
    isEnabled: Boolean,
    isOnlyOne: Boolean
) {
    // Rows are highlighted by comparing benefit types, not identity, so any tier with the selected
    // tier's type shows as selected. A null selection highlights nothing.
    var isOn = level.type == selectedLevel?.type
    ListItem(
        title = {
            var text = stringResource(
                R.string.guru_level_customization_discount_from,
                level.miniDiscount
            )
            if (level.type == GuruBenefitType.WITH_BENEFITS) {
                // The bonus count is the sum of the two minimums; for example, 1 mandatory + 2
                // optional gives the plural for 3.
                val bonusCount = level.minMandatoryBonus + level.minOptionalBonus
                text += " ${pluralStringResource(R.plurals.guru_bonus_count, bonusCount, bonusCount)}"
            }
            Text(text = text, style = ExtranetTheme.typography.body2)
        },
        selected = isOn,
        first = isEnabled,
        last = isOnlyOne,
        onClicked = {
            onClick(level)
        }
    )
}

/**
 * minCount is handed to GuruDiscountTitle as its maxCount, so the heading counts chosen chips
 * against the required minimum.
 */
@Composable
private fun BonusesBlock(
    @PluralsRes pluralRes: Int,
    @StringRes titleRes: Int,
    minCount: Int,
    bonuses: List<GuruChipRenderModel>,
    onChipClick: (GuruChipRenderModel) -> Unit
) {
    GuruDiscountTitle(
        modifier = Modifier.padding(top = 15.dp, bottom = 10.dp),
        maxCount = minCount,
        bonuses = bonuses,
        titleRes = titleRes,
        pluralRes = pluralRes,
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(ExtranetColor.white, shape = RoundedCornerShape(10.dp))
            .padding(15.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // Each chip's click passes that chip's own model to the handler, which decides how
        // isChosen changes.
        bonuses.forEach { bonus ->
            GuruBonusChip(bonus) {
                onChipClick(bonus)
            }
        }
    }
}

@Composable
private fun GuruDiscountTitle(
    modifier: Modifier = Modifier,
    maxCount: Int,
    bonuses: List<GuruChipRenderModel>,
    @PluralsRes pluralRes: Int,
    @StringRes titleRes: Int
) {
    // titleRes is used only when the minimum is 0, and pluralRes only otherwise.
    val subtitle = if (maxCount == 0) {
        buildAnnotatedString {
            append("${stringResource(id = titleRes)} ")
            withStyle(style = SpanStyle(color = ExtranetColor.noteGray)) {
                append(stringResource(R.string.guru_level_customization_on_your_wih))
            }
        }
    } else {
        // Built as chosen/required. With 2 required, one chosen gives a gray "1/2"; two or more
        // chosen turn the counter green.
        val countStatus = "${bonuses.count { it.isChosen }}/$maxCount"
        val color = if (bonuses.count { it.isChosen } >= maxCount) {
            ExtranetColor.lightGreen
        } else ExtranetColor.noteGray
        buildAnnotatedString {
            append("${pluralStringResource(pluralRes, maxCount, maxCount)} ")
            withStyle(style = SpanStyle(color = color)) {
                append(countStatus)
            }
        }

    }
    // The AnnotatedString is the animation target, so any change to the counter text or its color
    // cross-fades over 300 ms. The caller's modifier is applied to the inner Text.
    AnimatedContent(
        targetState = subtitle,
        transitionSpec = {
            fadeIn(animationSpec = tween(300)) togetherWith fadeOut(animationSpec = tween(300))
        },
        label = "bonus title text"
    ) { text ->
        Text(
            text = text,
            modifier = modifier,
            style = ExtranetTheme.typography.titleBold.copy(
                fontSize = 18.sp
            )
        )
    }
}
