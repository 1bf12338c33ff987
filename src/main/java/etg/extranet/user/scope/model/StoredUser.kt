/*
 * Holds a user profile as a kotlinx.serialization data class, which UserScope stores under its
 * user_info key.
 */
package etg.extranet.user.scope.model

import etg.extranet.network.model.user.Brand
import etg.extranet.network.serializer.BrandSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoredUser(
    @SerialName("additional_phones")
    val additionalPhones : List<String>,
    val email : String,
    @SerialName("first_name")
    val firstName : String,
    val id : Int,
    @SerialName("last_name")
    val lastName : String,
    val permissions : List<String>,
    val phone : String,
    val role : String,
    val status : String,
    @SerialName("intercom_user_hash")
    val intercomUserHash : String?,
    @SerialName("domain_sign")
    @Serializable(with = BrandSerializer::class)
    val domainSign : Brand?
)
