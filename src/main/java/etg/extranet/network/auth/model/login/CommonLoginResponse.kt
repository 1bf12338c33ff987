/*
 * Login reply carrying "oauth_credentials" tokens and a "user"; neither has a default, so decoding
 * fails if either key is missing.
 */
package etg.extranet.network.auth.model.login

import etg.extranet.network.auth.model.AuthTokens
import etg.extranet.network.auth.model.User
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommonLoginResponse(
    @SerialName("oauth_credentials")
    val oAuthCredentials: AuthTokens,
    @SerialName("user")
    val user: User
) : LoginResponse
