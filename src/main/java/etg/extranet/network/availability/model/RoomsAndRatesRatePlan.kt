package etg.extranet.network.availability.model

import etg.extranet.network.model.rates.MealPlanType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Child rate plan of a rooms-and-rates Rate. Every field may be absent; the dates stay the
 * server's yyyy-MM-dd text and a negative discount is a surcharge.
 */
@Serializable
data class RoomsAndRatesRatePlan(
    val name: String? = null,
    val discount: Double? = null,
    @SerialName("is_refundable")
    val isRefundable: Boolean? = null,
    @SerialName("meal_plan_type")
    val mealPlanType: MealPlanType? = null,
    @SerialName("start_at")
    val startAt: String? = null,
    @SerialName("end_at")
    val endAt: String? = null,
)
