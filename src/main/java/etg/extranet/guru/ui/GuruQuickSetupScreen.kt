/*
 * Renders the Guru quick-setup screen, where the user picks one-tap or manual setup and turns
 * individual Guru levels on or off. The top-level screen collects the view model's state, loading
 * and error flows and draws its content only while state is non-null. Every user action is handed
 * back to GuruQuickSetupViewModel: changeState, changeLevelEnabled, onButtonClicked and
 * onTermsClick. When the view model emits true on its navigation channel, the screen leaves the
 * back stack and opens the full settings screen. GuruQuickSetupBody and GuruLevelCard turn the
 * state's level list into one tappable card per level.
 */
package etg.extranet.guru.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

import etg.extranet.core.compose.await
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.guru.R
import etg.extranet.guru.models.GuruButtonState
import etg.extranet.guru.models.GuruLevelRenderState
import etg.extranet.guru.models.GuruSettingsParameters
import etg.extranet.guru.models.QuickGuruRenderState
import etg.extranet.guru.module.GuruSettingsScreen
import etg.extranet.guru.viewmodel.GuruQuickSetupViewModel
import etg.extranet.uikit.component.ErrorDialog
import etg.extranet.uikit.component.LoadingIndicator
import etg.extranet.uikit.component.OptionText
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.SegmentedPicker
import etg.extranet.uikit.component.ToggleSetting
import etg.extranet.uikit.component.ToggleSettings
import etg.extranet.uikit.component.ToggleWithText
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Duration in milliseconds (300) shared by the header fade and the level-card colour animations,
 * so text and colours change at the same pace.
 */
const val TEXT_ANIMATION_DURATION = 300

@Composable
fun GuruQuickSetupScreen(
    controller: ComponentNavController,
    model: GuruQuickSetupViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val state = model.state.collectAsState()
    val isLoading = model.isLoading.collectAsState()
    val error = model.error.collectAsState()

    // Events arrive on a channel rather than as state, so each navigation request is handled once
    // instead of again on every recomposition.
    model.navigateToSettingScreen.channel.await { navigate ->
        if (navigate) {
            // Quick setup is replaced by the full settings screen
            controller.original.popBackStack()
            // The flag is read from the state at the moment the event arrives; if state is still
            // null it falls back to false.
            controller.navigateTo(
                GuruSettingsScreen::class,
                GuruSettingsParameters(isFirstTimeGuru = state.value?.selectedOneTap ?: false)
            )
        }
    }

    Column(
        modifier = Modifier.background(ExtranetColor.slightlyGrayBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(controller, stringResource(id = R.string.guru_quick_setting_title))

        // The inner column scrolls vertically while the top bar stays fixed above it.
        Column(
            Modifier
                .padding(start = 15.dp, top = 10.dp, end = 15.dp)
                .verticalScroll(
                    state = rememberScrollState(),
                    flingBehavior = ScrollableDefaults.flingBehavior()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While state is null only the top bar is drawn: no picker, levels or button until the
            // view model supplies data.
            state.value?.let {
                // The one-tap subtitle is formatted with both the minimum and the maximum Guru
                // discount, while the manual one uses only the minimum.
                val oneTapOption = OptionText(
                    title = stringResource(id = R.string.guru_quick_one_tap_title),
                    subtitle = stringResource(
                        id = R.string.guru_quick_one_tap_subtitle,
                        it.minimumGuruDiscount,
                        it.maximumGuruDiscount
                    )
                )
                val manuallyOption = OptionText(
                    title = stringResource(id = R.string.guru_quick_manually_title),
                    subtitle = stringResource(
                        id = R.string.guru_quick_manually_subtitle,
                        it.minimumGuruDiscount
                    ),
                )

                // The picker's selection is passed unchanged to changeState; the view model
                // derives selectedOneTap from it, which drives the body and the button below.
                SegmentedPicker(
                    oneTapOption,
                    manuallyOption,
                    onSelectionChanged = { model.changeState(it) }
                )

                GuruQuickSetupBody(it, model)

                // Both branches call the same onButtonClicked; only the one-tap branch shows the
                // terms link and the ACTIVATE_GURU button state.
                if (it.selectedOneTap) {
                    ConnectGuruButtonWithTerms(
                        modifier = Modifier.fillMaxWidth(),
                        activateTextId = R.string.guru_quick_one_tap_button_text,
                        onButtonClicked = { model.onButtonClicked() },
                        onTermsClick = { model.onTermsClick(context) },
                        buttonStatus = GuruButtonState.ACTIVATE_GURU
                    )
                } else {
                    PrimaryButton(
                        modifier = Modifier
                            .padding(top = 30.dp, bottom = 15.dp)
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.guru_quick_manuall_button_text),
                        containerColor = ExtranetColor.blue,
                        onClick = { model.onButtonClicked() },
                    )
                }
            }
        }
    }
    // The loading indicator depends only on isLoading, so it can appear even before any state has
    // arrived.
    if (isLoading.value) {
        LoadingIndicator()
    }

    // Dismissing the error dialog pops the back stack, so an error closes this screen rather than
    // allowing a retry.
    error.value?.let {
        ErrorDialog(it, { controller.original.popBackStack() })
    }
}

/**
 * Draws an animated header, then a fixed "levels" title, then one GuruLevelCard for each entry in
 * guruLevelEnabled, in list order.
 */
@Composable
fun GuruQuickSetupBody(state: QuickGuruRenderState, viewModel: GuruQuickSetupViewModel) {
    // When selectedOneTap flips, the old header fades out while the new one fades in, both over
    // TEXT_ANIMATION_DURATION.
    AnimatedContent(
        targetState = state.selectedOneTap,
        transitionSpec = {
            fadeIn(animationSpec = tween(TEXT_ANIMATION_DURATION)) togetherWith
                    fadeOut(animationSpec = tween(TEXT_ANIMATION_DURATION))
        }, label = "quickSetupTitleText",
        content = `ComposableSingletonsGuruQuickSetupScreenKt`.`lambda-1`
    )
    Text(
        text = stringResource(id = R.string.guru_quick_levels_title),
        modifier = Modifier.padding(top = 15.dp, end = 15.dp, bottom = 15.dp),
        style = ExtranetTheme.typography.title2Bold
    )
    // Each card's callback forwards the level number and the requested enabled value to
    // changeLevelEnabled; the lambda's inner state parameter shadows the outer state.
    state.guruLevelEnabled.forEach { level ->
        GuruLevelCard(
            modifier = Modifier.padding(top = 10.dp),
            state = level,
            onLevelEnabledChanged = { lvl, state ->
                viewModel.changeLevelEnabled(lvl, state)
            }
        )
    }
}

/**
 * Shows one level as a white rounded card with a title, a toggle, and description and bonus text
 * whose colours reflect whether the level is active.
 */
@Composable
fun GuruLevelCard(
    modifier: Modifier = Modifier,
    state: GuruLevelRenderState,
    onLevelEnabledChanged: (guruLevel: Int, enabled: Boolean) -> Unit
) {
    // A remembered interaction source combined with indication = null makes a tap on the card show
    // no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(ExtranetColor.white)
            .clickable(interactionSource = interactionSource, indication = null, onClick = {
                if (!state.isLocked) {
                    onLevelEnabledChanged(state.level, !state.enabled)
                }
            })
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The title resource is formatted with the level number as its argument.
                Text(
                    text = stringResource(state.title, state.level),
                    style = ExtranetTheme.typography.title3Bold.copy(fontSize = 26.sp),
                    modifier = Modifier.weight(1f)
                )
                val toggleSetting = getToggleSettings(state)
                // The toggle reports its own new value through the same callback, without the
                // card's isLocked check.
                ToggleWithText(
                    settings = toggleSetting,
                    checked = state.enabled,
                    onStateChange = { onLevelEnabledChanged(state.level, it) }
                )
            }
            // A locked level keeps full-strength colours like an enabled one; only an unlocked,
            // disabled level fades to the 33 variants, animated over 300 ms.
            val descriptionColor = animateColorAsState(
                targetValue = if (state.enabled || state.isLocked) {
                    ExtranetColor.black
                } else {
                    ExtranetColor.black33
                },
                animationSpec = tween(durationMillis = TEXT_ANIMATION_DURATION),
                label = "descriptionColor"
            )
            val bonusesColor = animateColorAsState(
                targetValue = if (state.enabled || state.isLocked) {
                    ExtranetColor.lightGreen
                } else {
                    ExtranetColor.lightGreen33
                },
                animationSpec = tween(durationMillis = TEXT_ANIMATION_DURATION),
                label = "bonusesColor"
            )
            Text(
                text = stringResource(state.description),
                modifier = Modifier.padding(bottom = 5.dp),
                color = descriptionColor.value,
                style = ExtranetTheme.typography.reqular14
            )
            Text(
                text = stringResource(state.bonuses),
                color = bonusesColor.value,
                style = ExtranetTheme.typography.reqular14
            )
        }
    }
}

/**
 * Composable only because it reads string resources. A locked level gets a single Locked visual;
 * otherwise Unlocked carries separate enabled and disabled label, icon and colour sets for the
 * toggle to switch between.
 */
@Composable
private fun getToggleSettings(state: GuruLevelRenderState): ToggleSettings {
    return if (state.isLocked) {
        ToggleSettings.Locked(
            locked = ToggleSetting(
                stateName = stringResource(id = R.string.guru_level_state_locked),
                backgroundColor = ExtranetColor.lightGray,
                iconResource = R.drawable.ic_locked_toggle
            )
        )
    } else {
        ToggleSettings.Unlocked(
            enabled = ToggleSetting(
                stringResource(id = R.string.guru_level_state_enabled),
                R.drawable.ic_ok_toggle,
                ExtranetColor.greenLight30
            ),
            disabled = ToggleSetting(
                stringResource(id = R.string.guru_level_state_disabled),
                R.drawable.ic_disabled_toggle,
                ExtranetColor.slightlyGrayAviaB2B
            )
        )
    }
}

/**
 * Joins the two condition strings with a space and underlines only the second part.
 */
@Composable
fun TermsAndConditionsText(modifier: Modifier, onTermsClick: () -> Unit) {
    val text = buildAnnotatedString {
        append(stringResource(id = R.string.guru_one_tap_condition_part_1))
        append(" ")
        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
            append(stringResource(id = R.string.guru_one_tap_condition_part_2))
        }
    }
    // The click handler ignores the tapped offset, so a tap anywhere on the text, not just the
    // underlined part, calls onTermsClick.
    ClickableText(
        text = text,
        modifier = modifier.fillMaxWidth(),
        style = ExtranetTheme.typography.notes.copy(
            color = ExtranetColor.gray,
            textAlign = TextAlign.Center,
        ),
        onClick = { onTermsClick() }
    )
}

/**
 * Top bar with a single-line, ellipsized title and a back arrow that pops the back stack, the same
 * action the error dialog uses.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBar(controller: ComponentNavController, name: String) {
    val color = TopAppBarDefaults.topAppBarColors(
        containerColor = ExtranetColor.white,
    )
    TopAppBar(
        title = {
            Text(
                name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        },
        navigationIcon = {
            IconButton(onClick = { controller.original.popBackStack() }) {
                // The icon has no content description, and 5 dp of start padding shifts it away
                // from the edge.
                Icon(
                    ImageVector.vectorResource(id = R.drawable.ic_back_arrow),
                    contentDescription = null,
                    modifier = Modifier.padding(5.dp, 0.dp, 0.dp, 0.dp),
                )
            }
        },
        colors = color
    )
}
