/*
 * Models one benefit level for kotlinx.serialization, routing the benefit list, the enabled status
 * and the type through dedicated serializers instead of the default encoding.
 */
package etg.extranet.network.availability.model.guru

import etg.extranet.network.booking.model.GuruBenefitType
import etg.extranet.network.model.GuruBenefitEnum
import etg.extranet.network.model.GuruBenefitStatus
import etg.extranet.network.serializer.GruBenefitStatusSerializer
import etg.extranet.network.serializer.GuruBenefitEnumListSerializer
import etg.extranet.network.serializer.GuruBenefitTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The status field maps to the JSON key "is_enabled"; id may be null, while every other field must
 * be present and non-null.
 */
@Serializable
data class Level(
    @Serializable(GuruBenefitEnumListSerializer::class)
    val benefits: List<GuruBenefitEnum>,
    val discount: Int,
    val id: Int?,
    @SerialName("is_enabled")
    @Serializable(GruBenefitStatusSerializer::class)
    val status: GuruBenefitStatus,
    val level: Int,
    @Serializable(GuruBenefitTypeSerializer::class)
    val type: GuruBenefitType,
)
