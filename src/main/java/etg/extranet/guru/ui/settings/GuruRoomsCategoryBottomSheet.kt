/*
 * Shows a modal bottom sheet where the user picks any number of rooms from disabledRooms and
 * confirms them with an apply button. The selection lives in remembered local state as a list that
 * each tap replaces with an edited copy. Apply passes the current selection to onAddRooms. Discard
 * and dismissing the sheet both call onDismiss.
 */
package etg.extranet.guru.ui.settings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import etg.extranet.guru.R
import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.sheet.MultiSelectItemList
import etg.extranet.uikit.theme.ExtranetColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GuruRoomsCategoryBottomSheet(
    onDismiss: () -> Unit,
    onAddRooms: (List<GuruRoomsRenderModel>) -> Unit,
    disabledRooms: List<GuruRoomsRenderModel>,
) {

    // Five or more rooms make the sheet skip its partially expanded state and open fully, while
    // four or fewer allow the half-height state.
    val largeList = disabledRooms.size > 4
    val sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = largeList
    )
    // The selection starts empty each time this composable enters composition and lasts only while
    // it stays there.
    val selectedRoomsState = remember {
        mutableStateOf(listOf<GuruRoomsRenderModel>())
    }
    val actionButtonTitle = R.string.guru_add_room_button_title
    ExtranetModelBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
    ) {
        MultiSelectItemList(
            listTitle = R.string.guru_add_room_title,
            items = disabledRooms,
            applyButtonText = actionButtonTitle,
            itemTitle = lambda1,
            itemSubtitle = lambda2,
            selectedItems = selectedRoomsState.value,
            onItemClicked = { item ->
                val currentList = selectedRoomsState.value.toMutableList()

                if (currentList.contains(item)) {
                    // Tapping toggles an item: a selected item, matched by equals, is removed,
                    // otherwise it is appended. The copy then replaces the state value so the list
                    // recomposes with the new selection.
                    currentList.remove(item)
                } else {
                    currentList.add(item)
                }
                selectedRoomsState.value = currentList
            },
            onApplyClicked = { onAddRooms.invoke(selectedRoomsState.value) },
            onDiscardClicked = onDismiss,
            color = ExtranetColor.blue,
        )
    }
}
