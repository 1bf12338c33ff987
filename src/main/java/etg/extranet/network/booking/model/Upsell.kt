/*
 * Serializable amount-and-moment pair that uses custom serializers for its BigDecimal price and
 * LocalDateTime time.
 */
package etg.extranet.network.booking.model

import etg.extranet.network.serializer.BigDecimalSerializer
import ru.velbetor.storage.serializer.LocalDateTimeSerializer
import kotlinx.serialization.Serializable
import java.math.BigDecimal
import java.time.LocalDateTime

/**
 * When a key is absent, decoding falls back to zero and to the current local time.
 */
@Serializable
data class Upsell(
    @Serializable(with = BigDecimalSerializer::class)
    val price: BigDecimal = BigDecimal.ZERO,
    @Serializable(with = LocalDateTimeSerializer::class)
    val time: LocalDateTime = LocalDateTime.now()
)
