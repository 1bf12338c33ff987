/*
 * Maps one booking record between JSON and a Kotlin value through kotlinx.serialization, with each
 * snake_case key bound to a camelCase property by SerialName. Date-times go through
 * LocalDateTimeSerializer, prices through BigDecimalSerializer and the benefit list through
 * GuruBenefitEnumListSerializer, while nested values such as Hotel, PaxGroup and PaymentModel use
 * their own serializers. The generated serializer builds the whole object in one pass, so callers
 * need no order of calls.
 */
package etg.extranet.network.booking.model

import etg.extranet.network.model.GuruBenefitEnum
import etg.extranet.network.serializer.BigDecimalSerializer
import etg.extranet.network.serializer.GuruBenefitEnumListSerializer
import ru.velbetor.storage.serializer.LocalDateTimeSerializer
import java.math.BigDecimal
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys without a default, such as checkin, id, status and price_base, must be present or decoding
 * throws a MissingFieldException; keys with a default may be absent, and the nullable ones
 * (noshow_policy, upsells, guru_benefits, guest_guru_level, guru_discount) then become null.
 * guestsCount is computed at construction, so adults_count 2 and children_count 1 give 3, and
 * missing counts give 0; because it has a backing field, it is also encoded under the key
 * guestsCount.
 */
@Serializable
data class Booking(
    @SerialName("adults_count") val adultsCount: Int = 0,
    val beddings: List<Bedding> = emptyList(),
    @SerialName("cancellation_policy") val cancellationPolicy: CancellationPolicy = CancellationPolicy(),
    @SerialName("checkin") @Serializable(with = LocalDateTimeSerializer::class) val checkIn: LocalDateTime,
    @SerialName("checkout") @Serializable(with = LocalDateTimeSerializer::class) val checkOut: LocalDateTime,
    @SerialName("children_count") val childrenCount: Int = 0,
    val comment: String,
    @SerialName(
        "created_at",
    ) @Serializable(with = LocalDateTimeSerializer::class) val createdAt: LocalDateTime,
    val currency: String,
    @SerialName("deposit_policy") val depositPolicy: DepositPolicy = DepositPolicy(),
    @SerialName("extra_beds_count") val extraBedsCount: Int,
    val hotel: Hotel,
    val id: Int,
    @SerialName("is_chat_available") val isChatAvailable: Boolean,
    @SerialName("is_noshow_available") val isNoShowAvailable: Boolean,
    @SerialName("is_phone_call_available") val isPhoneCallAvailable: Boolean,
    @SerialName("meal_plan_policy") val mealPlanPolicy: String = "",
    val nights: Int,
    @SerialName("noshow_policy") val noShowPolicy: NoShowPolicy? = null,
    @SerialName("pax_groups") val paxGroups: List<PaxGroup>,
    @SerialName("payment_model") val paymentModel: PaymentModel,
    @SerialName("postpay_data") val postPayData: PostPayData = PostPayData(),
    @SerialName(
        "price_base",
    ) @Serializable(with = BigDecimalSerializer::class) val basePrice: BigDecimal,
    @SerialName(
        "price_with_upsells",
    ) @Serializable(with = BigDecimalSerializer::class) val upsellsPrice: BigDecimal,
    @SerialName("rate_plan_name") val ratePlanName: String,
    @SerialName(
        "rna_price_with_upsells",
    ) @Serializable(with = BigDecimalSerializer::class) val rnaPriceWithUpsells: BigDecimal,
    @SerialName("room_category_name") val roomCategoryName: String,
    val status: BookingStatus,
    val upsells: Upsells? = null,
    @SerialName("has_incident") val hasIncident: Boolean = false,
    @SerialName(
        "guru_benefits",
    ) @Serializable(with = GuruBenefitEnumListSerializer::class) val guruBenefits: List<GuruBenefitEnum>? = null,
    @SerialName("guest_guru_level") val guestGuruLevel: Int? = null,
    @SerialName("guru_discount") val guruDiscount: String? = null,
) {
    // Derived from the counts; kept out of equals, hashCode, toString and copy.
    val guestsCount: Int = adultsCount + childrenCount
}
