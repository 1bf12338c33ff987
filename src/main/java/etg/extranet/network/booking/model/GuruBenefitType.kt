/*
 * Separates two kinds of Guru benefit read from JSON.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class GuruBenefitType {
    /**
     * The JSON value discount decodes to ONLY_DISCOUNT, and benefits decodes to WITH_BENEFITS.
     */
    @SerialName("discount")
    ONLY_DISCOUNT,

    @SerialName("benefits")
    WITH_BENEFITS,
}
