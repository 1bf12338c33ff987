/*
 * Holds per-category review scores decoded with kotlinx.serialization; most are integers, but
 * hygiene and Wi-Fi quality are strings.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewDetails(
    val cleanness: Int,
    val hygiene: String,
    val location: Int,
    val meal: Int,
    val price: Int,
    val room: Int,
    val services: Int,
    @SerialName("wifi_quality") val wifiQuality: String,
)
