/*
 * Holds penalty values; each field defaults to zero when absent.
 */
package etg.extranet.network.booking.model

import etg.extranet.network.serializer.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

@Serializable
data class Penalty(
    @Serializable(with = BigDecimalSerializer::class)
    val amount: BigDecimal = BigDecimal.ZERO,
    val nights: Int = 0,
    val percent: Int = 0,
)
