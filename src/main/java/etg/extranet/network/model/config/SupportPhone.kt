/*
 * Holds one support phone entry for kotlinx.serialization, and SerialName maps snake_case keys
 * such as e164_phone onto camelCase properties. All five fields lack defaults, so each key must be
 * present.
 */
package etg.extranet.network.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportPhone(
    @SerialName("country_code")
    val countryCode: String,
    @SerialName("e164_phone")
    val e164Phone: String,
    @SerialName("localized_phone")
    val localizedPhone: String,
    @SerialName("country_name")
    val countryName: String,
    @SerialName("country_name_en")
    val countryNameEn: String,
)
