/*
 * Lazy-list item that draws the rooms block inside the column scope captured at construction and
 * wires its add-room and agreement actions to the view model.
 */
package etg.extranet.guru.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import etg.extranet.guru.models.settings.GuruSettingsRenderModel
import etg.extranet.guru.ui.settings.GuruRoomsBlock
import etg.extranet.guru.viewmodel.GuruSettingsViewModel

internal class GuruRoomsItem(
    private val columnScope: ColumnScope,
    private val guruRenderModel: State<GuruSettingsRenderModel?>,
    private val viewModel: GuruSettingsViewModel
) : GuruLazyItem {
    @Composable
    override fun invoke(item: LazyItemScope) {
        columnScope.GuruRoomsBlock(
            list = guruRenderModel.value?.guruRoomsNotInGuru,
            openAddRoomBottomSheet = { viewModel.openAddRoomBottomSheet() },
            openAgreementUrl = { viewModel.openAgreementUrl(it) }
        )
    }
}
