/*
 * Builds the Guru settings screen from the state flows of GuruSettingsViewModel and routes each
 * user action back to a method on that view model. The screen's data only moves in one direction:
 * collected values drive recomposition, and clicks, confirmations and dismissals call view model
 * methods that update those flows. GuruSettingsScreen assembles the app bar, the save button and
 * the scrolling content, and layers dialogs, sheets, a loading indicator and level customization
 * on top, each shown while its flag or value is set. The content helpers take the nullable render
 * model and treat null lists as empty.
 */
package etg.extranet.guru.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.guru.R
import etg.extranet.guru.models.GuruButtonState
import etg.extranet.guru.models.settings.GuruDisabledLevel
import etg.extranet.guru.models.settings.GuruSettingsRenderModel
import etg.extranet.guru.ui.levels.GuruLevelCustomizationScreen
import etg.extranet.guru.ui.settings.GuruDisabledLevelCard
import etg.extranet.guru.ui.settings.GuruFirstTimeBottomsheet
import etg.extranet.guru.ui.settings.GuruRoomsCategoryBottomSheet
import etg.extranet.guru.viewmodel.GuruSettingsViewModel
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.ColumnAppBar
import etg.extranet.uikit.component.LoadingIndicator
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

/**
 * Entry composable; the view model comes from Koin unless one is passed in, and the controller is
 * only used to leave the screen.
 */
@Composable
fun GuruSettingsScreen(
    controller: ComponentNavController,
    viewModel: GuruSettingsViewModel = koinViewModel()
) {
    // Each collected flow becomes a delegated State, so any change recomposes the parts of this
    // function that read it.
    val isGuruFirstTime by viewModel.isGuruFirstTime.collectAsState()
    val hotelInfo by viewModel.hotelInfo.collectAsState()
    val hotelName by viewModel.hotelName.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isAddRoomBottomSheet by viewModel.isAddRoomBottomSheet.collectAsState()
    val showDeleteConfirmationDialog by viewModel.showDeleteConfirmationDialog.collectAsState()
    val showTurnOffGuruConfirmationDialog by viewModel.showTurnOffGuruConfirmationDialog.collectAsState()
    val closeGuruSettings by viewModel.closeGuruSettings.collectAsState()
    val customizeLevel by viewModel.customizeLevel.collectAsState()
    val guruRenderModel by viewModel.guruRenderModel.collectAsState()
    // Sheet and list states are remembered here so that the first-time sheet position and the
    // scroll position survive recomposition.
    val guruFirstTimeSheetState = rememberModalBottomSheetState()
    val lazyListState = rememberLazyListState()
    val context = LocalContext.current
    // Keyed on closeGuruSettings, so the effect restarts only when the flag changes; it pops only
    // when the new value is true, and a change back to false does nothing.
    LaunchedEffect(closeGuruSettings) {
        if(closeGuruSettings)
            controller.original.popBackStack()
    }
    // Back click pops the stack directly and does not go through the view model.
    ColumnAppBar(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtranetColor.lightGray)
            .padding(horizontal = 15.dp),
        onBackClick = { controller.original.popBackStack() },
        title = hotelName,
        bottomBar = { SaveButton(guruRenderModel, viewModel, context) }
    ) {
        GuruSettingsContent(lazyListState, hotelInfo, guruRenderModel, viewModel, context)
    }

    // The dialog stays up while the flow holds a room; the same room object supplies the name in
    // the text and is passed to deleteRoomFromGuru on confirm.
    showDeleteConfirmationDialog?.let {
        AnswerAlertDialog(
            title = stringResource(id = R.string.guru_setting_delete_dialog_title),
            text = stringResource(id = R.string.guru_setting_delete_dialog_description, it.roomName),
            confirmText = stringResource(id = R.string.guru_setting_delete_dialog_hold),
            onDismissClick = viewModel::dismissDeleteDialog,
            buttonText = stringResource(id = R.string.guru_setting_delete_dialog_delete),
            onConfirmClick = { viewModel.deleteRoomFromGuru(it) },
        )
    }
    // Unlike the delete dialog, this one has no payload, so a plain Boolean flag is enough to show
    // it.
    if(showTurnOffGuruConfirmationDialog){
        AnswerAlertDialog(
            title = stringResource(id = R.string.guru_setting_guru_exit_title),
            text = stringResource(id = R.string.guru_setting_guru_exit_description),
            confirmText = stringResource(id = R.string.guru_setting_guru_exit_negative),
            onDismissClick = viewModel::dismissGuruExitDialog,
            buttonText = stringResource(id = R.string.guru_setting_guru_exit_positive),
            onConfirmClick = viewModel::turnOffGuru,
        )
    }
    // The sheet offers only rooms not yet in Guru; a null render model yields an empty list rather
    // than hiding the sheet.
    if (isAddRoomBottomSheet) {
        GuruRoomsCategoryBottomSheet(
            {viewModel.dismissAddRoomBottomSheet()},
            {viewModel.addRoomsToGuru(it)},
            guruRenderModel?.guruRoomsNotInGuru.orEmpty(),
        )
    }
    if (isLoading)
        LoadingIndicator()
    if (isGuruFirstTime)
        GuruFirstTimeBottomsheet(guruFirstTimeSheetState) { viewModel.dismissFirstTimeBottomSheet() }
    // A non-null level opens customization for it, and dismissCustomizeLevel is passed as the
    // close callback.
    customizeLevel?.let {
        GuruLevelCustomizationScreen(it, viewModel::dismissCustomizeLevel)
    }
}

/**
 * Draws nothing, not even the divider, when the render model or its saveButtonStatus is null.
 */
@Composable
private fun ColumnScope.SaveButton(
    guruRenderModel: GuruSettingsRenderModel?,
    viewModel: GuruSettingsViewModel,
    context: Context
) {
    guruRenderModel?.saveButtonStatus?.let { settingsSaveButtonState ->
        Divider()
        ConnectGuruButtonWithTerms(
            modifier = Modifier
                .background(ExtranetColor.white)
                .fillMaxWidth(),
            activateTextId = R.string.guru_landing_button_connect,
            onButtonClicked = { viewModel.onUpdateGuru(settingsSaveButtonState == GuruButtonState.ACTIVATE_GURU) },
            onTermsClick = { viewModel.openTermsUrl(context) },
            buttonStatus = settingsSaveButtonState
        )
    }
}

/**
 * Item order in the list is fixed: title, hotel block, level header, enabled levels, benefit
 * rules, disabled levels, rooms header, rooms in Guru, then the switch row.
 */
@Composable
private fun ColumnScope.GuruSettingsContent(
    lazyListState: LazyListState,
    hotelInfo: HotelNavigationInfo?,
    guruRenderModel: GuruSettingsRenderModel?,
    viewModel: GuruSettingsViewModel,
    context: Context
) {
    LazyColumn(state = lazyListState) {
        item {
            Text(
                modifier = Modifier.padding(bottom = 20.dp),
                text = stringResource(id = R.string.guru_main_title),
                style = ExtranetTheme.typography.title4Bold
            )
        }
        item {
            GuruSettingsHotel(hotelInfo)
        }
        item {
            Text(
                modifier = Modifier.padding(top = 20.dp),
                text = stringResource(id = R.string.guru_setting_level_title),
                style = ExtranetTheme.typography.title2Bold
            )
        }
        // The count and the list handed to each item are both read from the render model, and a
        // null model gives zero items. GuruLevelItem returns a function that is called with the
        // item scope and index.
        items(guruRenderModel?.guruLevelEnabledList.orEmpty().size) {
            GuruLevelItem(guruRenderModel?.guruLevelEnabledList.orEmpty(), viewModel).invoke(this, it)
        }
        // Read once while the list content is built, and then captured by the disabled-levels item
        // below.
        val guruLevelDisabledList = guruRenderModel?.guruLevelDisabledList
        item {
            GuruBenefitRulesItem(viewModel, context).invoke(this)
        }
        item {
            GuruDisabledLevels(guruLevelDisabledList) { viewModel.onDisabledLevelClick(it.guruLevel) }
        }
        item {
            // rememberUpdatedState wraps the model in a State, so the callee reads the latest
            // model even if it keeps a reference across recompositions.
            GuruRoomsItem(this@GuruSettingsContent, rememberUpdatedState(guruRenderModel), viewModel).invoke(this)
        }
        // Same pattern as the enabled levels: the count comes from guruRoomsInGuru, and the item
        // factory is called with the scope and the row index.
        items(guruRenderModel?.guruRoomsInGuru.orEmpty().size) {
            GuruRoomItem(guruRenderModel?.guruRoomsInGuru.orEmpty(), viewModel, rememberUpdatedState(guruRenderModel))
                .invoke(this, it)
        }
        item {
            GuruSwitchRow(hotelInfo, viewModel)
        }
    }
}

/**
 * Example: connected = true shows the connected string on a greenLight pill; false shows the
 * not-connected string on grayDisabled.
 */
@Composable
fun GuruStatus(modifier: Modifier, connected: Boolean) {
    Text(
        text = if (connected) stringResource(id = R.string.guru_setting_connected)
        else stringResource(id = R.string.guru_setting_not_connected),
        modifier = modifier
            .background(
                color = if (connected) ExtranetColor.greenLight
                else ExtranetColor.grayDisabled,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 15.dp, vertical = 5.dp),
    )
}

/**
 * A null or empty list renders nothing, so the section header appears only when there is at least
 * one disabled level. Clicks hand the whole level to the callback.
 */
@Composable
fun GuruDisabledLevels(list: List<GuruDisabledLevel>?, onLevelButtonClick: (GuruDisabledLevel) -> Unit) {
    list?.let {
        if (it.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(vertical = 15.dp),
                text = stringResource(id = R.string.guru_setting_disabled_level_title),
                style = ExtranetTheme.typography.title2Bold
            )
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // benefitRes is used as the lazy key, so each disabled level must have a distinct
                // value, because lazy list keys must be unique within the row.
                items(
                    count = it.size,
                    key = { index -> it[index].benefitRes }
                ) { i ->
                    GuruDisabledLevelCard(it[i], onLevelButtonClick)
                }
            }
        }
    }
}
