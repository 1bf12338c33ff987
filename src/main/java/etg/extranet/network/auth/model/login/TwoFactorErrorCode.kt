/*
 * Maps the server's namespaced error strings to constants; by default, decoding fails on any
 * string not listed here.
 */
package etg.extranet.network.auth.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TwoFactorErrorCode {
    @SerialName("extranet:invalid_code")
    INVALID_CODE,
    @SerialName("extranet:too_many_failed_attempts")
    TOO_MANY_ATTEMPTS,
    @SerialName("extranet:too_many_codes_issued")
    TOO_MANY_CODES_ISSUED,
    /**
     * This constant is read from the invalid_credentials string.
     */
    @SerialName("extranet:invalid_credentials")
    INVALID_PASSWORD
}
