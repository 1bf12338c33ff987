/*
 * Provides two composable renderers that each take an index and a room model, ignore the index,
 * and draw either the room name in bold or a gray description.
 */
package etg.extranet.guru.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.guru.ui.helper.guruRoomDescriptionGetter
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

internal val lambda1: @Composable (Int, GuruRoomsRenderModel) -> Unit = { _, it -> Text(it.roomName , style = ExtranetTheme.typography.titleBold ) }

/**
 * The description text comes from guruRoomDescriptionGetter applied to the whole room model.
 */
internal val lambda2: @Composable (Int, GuruRoomsRenderModel) -> Unit = { _, it ->
    Text(
        text = guruRoomDescriptionGetter(it),
        style = ExtranetTheme.typography.reqular14,
        color = ExtranetColor.gray
    )
}
