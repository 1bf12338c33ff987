/*
 * Serializable token pair with lifetime, mapped to the snake_case JSON keys access_token,
 * refresh_token and expires_in.
 */
package etg.extranet.network.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthTokens(
	@SerialName("access_token")
	val accessToken: String,

	@SerialName("refresh_token")
	val refreshToken: String,

	@SerialName("expires_in")
	val expiresInSeconds: Long,
)
