/*
 * Delete callback for a room row, which passes the chosen room to the view model's
 * onDeleteRoomClicked.
 */
package etg.extranet.guru.ui

import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.guru.viewmodel.GuruSettingsViewModel

internal class GuruRoomDeleteHandler(
    private val viewModel: GuruSettingsViewModel
) : (GuruRoomsRenderModel) -> Unit {
    override fun invoke(roomToDelete: GuruRoomsRenderModel) =
        viewModel.onDeleteRoomClicked(roomToDelete)
}
