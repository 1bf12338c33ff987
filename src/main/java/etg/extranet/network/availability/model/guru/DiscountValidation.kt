/*
 * Serializable pair of string-to-integer maps, bound by SerialName to the snake_case keys
 * with_benefits and without_benefits.
 */
package etg.extranet.network.availability.model.guru

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscountValidation(
    @SerialName("with_benefits")
    val withBenefits: Map<String, Int>,
    @SerialName("without_benefits")
    val withoutBenefits: Map<String, Int>,
)
