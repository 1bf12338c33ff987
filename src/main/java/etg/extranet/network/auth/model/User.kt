/*
 * Holds a user's profile decoded with kotlinx.serialization, mapping snake_case keys such as
 * first_name onto properties and turning domain_sign into a Brand through BrandSerializer.
 */
package etg.extranet.network.auth.model

import etg.extranet.network.model.user.Brand
import etg.extranet.network.serializer.BrandSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes as an empty string or
 * list, zero, or null instead of failing.
 */
@Serializable
data class User(
    @SerialName("additional_phones")
    val additionalPhones: List<String> = emptyList(),
    val email: String = "",
    @SerialName("first_name")
    val firstName: String = "",
    val id: Int = 0,
    @SerialName("last_name")
    val lastName: String = "",
    val permissions: List<String> = emptyList(),
    val phone: String = "",
    val role: String = "",
    val status: String = "",
    val hotels: List<Hotel> = emptyList(),
    @SerialName("intercom_user_hash")
    val intercomUserHash: String? = null,
    @SerialName("domain_sign")
    @Serializable(BrandSerializer::class)
    val domainSign: Brand? = null
)
