/*
 * Holds decoded app configuration: live settings keyed by name, plus a list of support phone
 * entries.
 */
package etg.extranet.network.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppConfig(
    @SerialName("live_settings")
    val liveSettings: Map<String, LiveSetting>,
    @SerialName("support_phones")
    val supportPhones: List<SupportPhone>,
)
