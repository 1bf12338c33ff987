/*
 * Holds one child rate plan from availability rate data, decoded by kotlinx.serialization from
 * snake_case keys mapped via SerialName, with custom serializers for the decimal discount and the
 * two dates.
 */
package etg.extranet.network.availability.model

import etg.extranet.network.serializer.BigDecimalSerializer
import etg.extranet.network.serializer.LocalDateSerializer
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with a null default may be absent from the input; discount, discountUnit,
 * isRefundable, name, ratePlanId and restrictions have no default, so decoding fails without them.
 */
@Serializable
public data class RateInfoChildRatePlan(
    @Serializable(with = BigDecimalSerializer::class)
    public val discount: BigDecimal,
    @SerialName("discount_unit")
    public val discountUnit: Int,
    @SerialName("end_at")
    @Serializable(with = LocalDateSerializer::class)
    public val endAt: LocalDate? = null,
    @SerialName("is_refundable")
    public val isRefundable: Boolean,
    @SerialName("meal_plan_name")
    public val mealPlanName: String? = null,
    @SerialName("meal_plan_type")
    public val mealPlanType: String? = null,
    public val name: String,
    @SerialName("rate_plan_id")
    public val ratePlanId: Int,
    @SerialName("start_at")
    @Serializable(with = LocalDateSerializer::class)
    public val startAt: LocalDate? = null,
    public val restrictions: RateInfoRestrictions,
)
