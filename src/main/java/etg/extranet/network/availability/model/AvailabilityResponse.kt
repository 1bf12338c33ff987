/*
 * Serializable model of availability for one room category. dates and rates_info become empty
 * lists when the input omits them.
 */
package etg.extranet.network.availability.model

import etg.extranet.network.auth.model.RoomCategory

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityResponse(
    val currency: String,
    val dates: List<Date> = emptyList(),
    @SerialName("rates_info")
    val ratesInfo: List<RateInfo> = emptyList(),
    @SerialName("room_category")
    val roomCategory: RoomCategory
)
