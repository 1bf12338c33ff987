/*
 * Decoded room record whose snake_case JSON keys map to camelCase fields.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * beddings holds a list of lists of Beddings, and beddings, ratePlanIds and photo fall back to
 * null when their keys are absent.
 */
@Serializable
data class Room(
    val name: String?,
    val area: Int?,
    @SerialName("max_occupancy") val maxOccupancy: Int?,
    val beddings: List<List<Beddings>>? = null,
    @SerialName("rateplan_ids") val ratePlanIds: List<Int>? = null,
    val photo: String? = null,
)
