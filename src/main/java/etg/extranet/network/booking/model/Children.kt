/*
 * Serializable child guest record whose fields fall back to defaults when missing.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Children(
    val age: Int = 0,
    @SerialName("first_name")
    val firstName: String = "",
    @SerialName("last_name")
    val lastName: String = ""
) {
    /**
     * Joins the names with one space, so two empty names give a single space.
     */
    val fullName: String get() = "$firstName $lastName"
}
