/*
 * Decodes a two-factor failure as one kind of LoginResponse, reading the JSON "code" field into
 * kind.
 */
package etg.extranet.network.auth.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TwoFactorError(
    @SerialName("code")
    val kind: TwoFactorErrorCode,
    val message: String
) : LoginResponse
