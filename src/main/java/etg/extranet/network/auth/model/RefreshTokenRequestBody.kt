/*
 * Serializable request body that carries a refresh token under the JSON key "token".
 */
package etg.extranet.network.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenRequestBody(
    @SerialName("token") val refreshToken: String
)
