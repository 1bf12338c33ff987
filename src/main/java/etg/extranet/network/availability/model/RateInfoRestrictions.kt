/*
 * Holds a rate's stay restrictions as optional integers, which kotlinx.serialization maps to
 * snake_case JSON keys wherever the property name differs.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload that omits any restriction still decodes, and a
 * missing key stays null rather than becoming zero.
 */
@Serializable
data class RateInfoRestrictions(
    val advance: Int? = null,
    @SerialName("last_minute")
    val lastMinute: Int? = null,
    @SerialName("max_stay_arrival")
    val maxStayArrival: Int? = null,
    @SerialName("max_stay_through")
    val maxStayThrough: Int? = null,
    @SerialName("min_stay_arrival")
    val minStayArrival: Int? = null,
    @SerialName("min_stay_through")
    val minStayThrough: Int? = null,
)
