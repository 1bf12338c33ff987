/*
 * Describes one bill record that kotlinx.serialization maps to and from snake_case JSON keys, with
 * its three dates parsed through LocalDateBillTimeSerializer.
 */
package etg.extranet.network.availability.model

import etg.extranet.network.serializer.LocalDateBillTimeSerializer
import java.time.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing is_paid or is_cancelled key decodes as false. Under default Json settings, the
 * nullable dates and documentLinks have no defaults, so their keys must be present, though they
 * may hold null.
 */
@Serializable
data class Bill(
    val amount: String,
    @SerialName("bill_number")
    val billNumber: String,
    @SerialName("created_at")
    @Serializable(with = LocalDateBillTimeSerializer::class)
    val createdAt: LocalDate?,
    @SerialName("currency_code")
    val currencyCode: String,
    @SerialName("document_links")
    val documentLinks: DocumentLinks?,
    val id: Int,
    @SerialName("is_paid")
    val isPaid: Boolean = false,
    @SerialName("is_cancelled")
    val isCanceled: Boolean = false,
    val kind: String,
    val month: Int,
    @SerialName("paid_at")
    @Serializable(with = LocalDateBillTimeSerializer::class)
    val paidAt: LocalDate?,
    @SerialName("pay_until")
    @Serializable(with = LocalDateBillTimeSerializer::class)
    val payUntil: LocalDate?,
    val status: String,
    val year: Int
)
