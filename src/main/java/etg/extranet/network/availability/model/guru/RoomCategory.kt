/*
 * Serializable room category for availability responses; snake_case JSON keys map to camelCase
 * properties, and the reason field is decoded through a custom serializer.
 */
package etg.extranet.network.availability.model.guru

import etg.extranet.network.booking.model.GuruAvailabilityReason
import etg.extranet.network.serializer.GuruAvailabilityReasonSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so any missing key makes decoding fail.
 */
@Serializable
data class RoomCategory(
    val area: String,
    @SerialName("flexible_count")
    val flexibleCount: Int,
    @SerialName("guru_availability_reason")
    @Serializable(GuruAvailabilityReasonSerializer::class)
    val guruAvailabilityReason: GuruAvailabilityReason,
    val id: Int,
    @SerialName("max_occupancy")
    val maxOccupancy: Int,
    val name: String
)
