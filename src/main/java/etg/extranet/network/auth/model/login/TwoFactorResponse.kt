/*
 * LoginResponse variant that reads the JSON key second_factor_info into info, holding the
 * second-factor details.
 */
package etg.extranet.network.auth.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TwoFactorResponse(
    @SerialName("second_factor_info")
    val info: TwoFactor
) : LoginResponse
