/*
 * Holds access and refresh tokens with an expiry flag, and has no @Serializable annotation.
 */
package etg.extranet.network.auth.model

data class StoredAuthTokens(
    val accessToken: String,
    val refreshToken: String,
    val isExpired: Boolean,
)
