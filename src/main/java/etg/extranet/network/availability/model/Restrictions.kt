/*
 * Carries availability restriction values to and from JSON, mapping snake_case keys onto Kotlin
 * properties through kotlinx.serialization.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The four stay fields have no default, so under default decoding their keys must appear, though
 * null is accepted; missing closed flags decode as false.
 */
@Serializable
data class Restrictions(
    @SerialName("closed_on_arrival") val closedOnArrival: Boolean = false,
    @SerialName("closed_on_departure") val closedOnDeparture: Boolean = false,
    @SerialName("max_stay_arrival") val maxStayArrival: Int?,
    @SerialName("max_stay_through") val maxStayThrough: Int?,
    @SerialName("min_stay_arrival") val minStayArrival: Int?,
    @SerialName("min_stay_through") val minStayThrough: Int?,
    @SerialName("advance") val advance: Int? = null,
    @SerialName("last_minute") val lastMinute: Int? = null,
)
