/*
 * Serializable logout body; SerialName sends the property refreshToken under the JSON key
 * refresh_token.
 */
package etg.extranet.network.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class LogoutRequestBody(
    @SerialName("refresh_token") public val refreshToken: String,
)
