/*
 * Names the channel a two-factor code is sent through, written in JSON as lowercase strings.
 */
package etg.extranet.network.auth.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TwoFactorDestination {
    @SerialName("phone")
    PHONE,
    @SerialName("email")
    EMAIL
}
