/*
 * Holds two lists of GuruBenefitEnum values, mandatory and special; kotlinx.serialization reads
 * and writes each list through GuruBenefitEnumListSerializer instead of its default list handling.
 */
package etg.extranet.network.availability.model.guru

import etg.extranet.network.model.GuruBenefitEnum
import etg.extranet.network.serializer.GuruBenefitEnumListSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BenefitsList(
    @Serializable(with = GuruBenefitEnumListSerializer::class)
    val mandatory: List<GuruBenefitEnum>,
    @Serializable(with = GuruBenefitEnumListSerializer::class)
    val special: List<GuruBenefitEnum>,
)
