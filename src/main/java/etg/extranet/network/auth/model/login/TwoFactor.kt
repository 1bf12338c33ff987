/*
 * Holds a decoded two-factor challenge: where the code went, by which method, for which device,
 * and its expiry.
 */
package etg.extranet.network.auth.model.login

import ru.velbetor.storage.serializer.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization has no built-in serializer for LocalDateTime, so validUntil goes through
 * LocalDateTimeSerializer.
 */
@Serializable
data class TwoFactor(
    val destination: String,
    @SerialName("device_uuid")
    val deviceUuid: String,
    val method: TwoFactorDestination,
    @SerialName("need_verification")
    val needVerification: Boolean,

    @SerialName("valid_until")
    @Serializable(with = LocalDateTimeSerializer::class)
    val validUntil: LocalDateTime,
)
