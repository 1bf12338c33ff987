/*
 * Renders one room card of a lazy list by index. It gives the card a delete handler built from the
 * view model and reads shared render-model state to decide whether the delete button is hidden.
 */
package etg.extranet.guru.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.guru.models.settings.GuruSettingsRenderModel
import etg.extranet.guru.ui.settings.GuruRoomCard
import etg.extranet.guru.viewmodel.GuruSettingsViewModel

class GuruRoomItem(
    private val items: List<GuruRoomsRenderModel>,
    private val viewModel: GuruSettingsViewModel,
    private val guruRenderModel: State<GuruSettingsRenderModel?>
) : GuruLazyIndexedItem {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val model = items[index]
        // Keyed only on viewModel and not on the room, so every recomposition with the same view
        // model reuses one handler, which is not given the room.
        val onDelete = remember(viewModel) { GuruRoomDeleteHandler(viewModel) }
        // Reading guruRenderModel.value here subscribes the row to that state. A null model yields
        // false, so delete stays visible.
        GuruRoomCard(
            room = model,
            onDeleteRoom = onDelete,
            hideDelete = guruRenderModel.value?.hideDeleteButtonForRooms ?: false,
        )
    }
}
