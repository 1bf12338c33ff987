/*
 * Serializable pair of nullable early check-in and late check-out upsells, mapped to snake_case
 * JSON keys.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Upsells(
    @SerialName("early_checkin") val earlyCheckIn: Upsell?,
    @SerialName("late_checkout") val lateCheckOut: Upsell?
)
