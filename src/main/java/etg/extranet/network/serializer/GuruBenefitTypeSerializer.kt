package etg.extranet.network.serializer

import etg.extranet.network.booking.model.GuruBenefitType
import kotlinx.serialization.KSerializer

/**
 * Uses the wire names GuruBenefitType carries: "discount" and "benefits".
 */
class GuruBenefitTypeSerializer : KSerializer<GuruBenefitType> by GuruBenefitType.serializer()
