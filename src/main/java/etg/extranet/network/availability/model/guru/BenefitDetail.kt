/*
 * Holds two integer counts, mandatory and special, serialized under their property names.
 */
package etg.extranet.network.availability.model.guru

import kotlinx.serialization.Serializable

@Serializable
data class BenefitDetail(
    val mandatory: Int,
    val special: Int,
)
