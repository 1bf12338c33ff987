/*
 * Kotlinx serialization wrapper decoding a JSON body whose error field holds a TwoFactorError.
 */
package etg.extranet.network.auth.model.login

import kotlinx.serialization.Serializable

@Serializable
data class TwoFactorErrorResponse(
    val error: TwoFactorError
)
