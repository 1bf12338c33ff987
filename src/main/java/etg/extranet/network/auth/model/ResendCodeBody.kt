/*
 * Serializable request body that sends the device UUID under the JSON key "device_uuid".
 */
package etg.extranet.network.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResendCodeBody(
    @SerialName("device_uuid") val deviceUuid: String
)
