package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Available rooms and rates
 */
@Serializable
data class RoomsAndRatesResponse(
    val rates: Map<String, Rate>,
    val rooms: Map<String, Room>,
    @SerialName("work_model") val workModel: String,
    @SerialName("agency_blocked") val agencyBlocked: Boolean,
)
