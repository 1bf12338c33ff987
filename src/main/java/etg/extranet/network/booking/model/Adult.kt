/*
 * Serializable guest name whose fields default to empty strings when keys are absent.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Adult(
    @SerialName("first_name") val firstName: String = "",
    @SerialName("last_name") val lastName: String = ""
) {
    /**
     * Computed on each read and never serialized; with both names empty it yields a single space.
     */
    val fullName: String
        get() = "$firstName $lastName"
}
