/*
 * Holds a guest's phone number as one serializable string.
 */
package etg.extranet.network.booking.model.phone

import kotlinx.serialization.Serializable

@Serializable
data class GuestPhone(
    val phone: String
)
