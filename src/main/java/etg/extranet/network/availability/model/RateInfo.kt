/*
 * Holds one rate plan's data, decoded by kotlinx.serialization from snake_case keys, with custom
 * serializers reading the dates and acquisition type.
 */
package etg.extranet.network.availability.model

import etg.extranet.network.model.rates.AcquisitionType
import etg.extranet.network.serializer.AcquisitionSerializer
import etg.extranet.network.serializer.LocalDateSerializer
import java.time.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys for fields with defaults may be absent from the input. The id, name, refund flag,
 * restrictions and acquisitionType have no default, so with default Json settings each key must
 * appear, though acquisitionType may be null.
 */
@Serializable
data class RateInfo(
    @SerialName("is_refundable")
    val isRefundable: Boolean,
    val name: String,
    @SerialName("rate_plan_id")
    val ratePlanId: Int,
    @Serializable(with = LocalDateSerializer::class)
    @SerialName("start_at")
    val startAt: LocalDate? = null,
    @Serializable(with = LocalDateSerializer::class)
    @SerialName("end_at")
    val endAt: LocalDate? = null,
    @SerialName("meal_plan_type")
    val mealPlanType: String = "",
    @SerialName("meal_plan_name")
    val mealPlanName: String = "",
    @Serializable(with = AcquisitionSerializer::class)
    @SerialName("acquisition_type")
    val acquisitionType: AcquisitionType?,
    @SerialName("child_rate_plans")
    val childRatePlans: List<RateInfoChildRatePlan> = emptyList(),
    val restrictions: RateInfoRestrictions,
)
