/*
 * Serializable wrapper whose single field, normal, maps string keys to BenefitDetail entries.
 */
package etg.extranet.network.availability.model.guru

import kotlinx.serialization.Serializable

@Serializable
data class BenefitsValidation(
    val normal: Map<String, BenefitDetail>,
)
