/*
 * One room row for guru settings: id, name, counts, area, and the availability reason that
 * classifies it.
 */
package etg.extranet.guru.models.settings

import etg.extranet.network.booking.model.GuruAvailabilityReason
import etg.extranet.user.model.UserAreaSize

data class GuruRoomsRenderModel(
    val roomId: Int,
    val roomName: String,
    val roomCount: Int,
    val roomGuests: Int,
    val roomArea: UserAreaSize,
    val roomCategoryType: GuruAvailabilityReason
)
