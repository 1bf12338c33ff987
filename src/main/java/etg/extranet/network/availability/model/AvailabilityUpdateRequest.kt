/*
 * Serializable request body tying a list of dates to one hotel and room category, with ids under
 * snake_case JSON keys.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityUpdateRequest(
    val dates: List<Date>,
    @SerialName("hotel_id") val hotelId: Int,
    @SerialName("room_category_id") val roomCategoryId: Int
)
