/*
 * Holds a booking's deposit terms, read from snake_case JSON keys by kotlinx.serialization, with
 * dueTime decoded through LocalDateTimeSerializer.
 */
package etg.extranet.network.booking.model

import ru.velbetor.storage.serializer.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to an empty amount, false, zero or null
 * rather than failing.
 */
@Serializable
data class DepositPolicy(
    val amount: String = "",
    @SerialName("is_refundable")
    val isRefundable: Boolean = false,
    @SerialName("night_count")
    val nightCount: Int = 0,
    val recipient: DepositRecipient? = null,
    @Serializable(with = LocalDateTimeSerializer::class)
    @SerialName("due_time")
    val dueTime: LocalDateTime? = null,
    val status: DepositStatus? = null,
    @SerialName("amount_payable_on_site")
    val amountPayableOnSite: String? = null,
    val percent: Int = 0,
)
