/*
 * Serializable model for one hotel photo, holding only its URL string.
 */
package etg.extranet.network.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class HotelPhoto(
    val url: String,
)
