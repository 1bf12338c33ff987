/*
 * Holds the whole guru settings screen state: enabled and disabled level lists, rooms split by
 * whether they are in guru, the save button state, and a flag for hiding room delete buttons.
 */
package etg.extranet.guru.models.settings

import etg.extranet.guru.models.GuruButtonState

data class GuruSettingsRenderModel(
    val guruLevelEnabledList: List<GuruActivatedLevel>,
    val guruLevelDisabledList: List<GuruDisabledLevel>,
    val guruRoomsInGuru: List<GuruRoomsRenderModel>,
    val guruRoomsNotInGuru: List<GuruRoomsRenderModel>,
    val saveButtonStatus: GuruButtonState,
    val hideDeleteButtonForRooms: Boolean
)
