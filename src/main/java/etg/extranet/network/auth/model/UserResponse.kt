/*
 * Holds the JSON "user" object, falling back to a default User() when that key is missing.
 */
package etg.extranet.network.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserResponse(
    @SerialName("user")
    val user: User = User()
)
