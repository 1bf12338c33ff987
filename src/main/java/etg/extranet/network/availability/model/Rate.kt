/*
 * Holds one rate entry decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * properties and handing the work model and tag list to custom serializers.
 */
package etg.extranet.network.availability.model

import etg.extranet.network.model.rates.MealPlanType
import etg.extranet.network.model.rates.RoomsAndRatesTagsType
import etg.extranet.network.model.rates.WorkModelType
import etg.extranet.network.serializer.RatesWorkModelSerializer
import etg.extranet.network.serializer.TagsListModelSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and workModel have no default, so with default Json settings a payload missing either
 * key fails to decode even though both accept null; every other field falls back to null when
 * absent.
 */
@Serializable
data class Rate(
    val name: String?,
    @SerialName("acquisition_type")
    val acquisitionType: String? = null,
    @SerialName("is_refundable")
    val isRefundable: Boolean? = null,
    @SerialName("meal_plan_type")
    val mealPlanType: MealPlanType? = null,
    @Serializable(with = RatesWorkModelSerializer::class)
    @SerialName("work_model")
    val workModel: WorkModelType?,
    @Serializable(with = TagsListModelSerializer::class)
    val tags: List<RoomsAndRatesTagsType>? = null,
    @SerialName("room_ids")
    val roomIds: List<Int>? = null,
    @SerialName("child_rate_plans")
    val childRatePlans: List<RoomsAndRatesRatePlan>? = null,
)
