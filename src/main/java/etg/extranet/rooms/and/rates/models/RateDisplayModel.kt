/*
 * Display data for one rate plan on the Rates tab. The nullable fields are copied straight from
 * the response. linkedRooms holds room names, not ids. isNetTag is true when the acquisition type
 * is "net", in any casing.
 */
package etg.extranet.rooms.and.rates.models

import etg.extranet.network.availability.model.RoomsAndRatesRatePlan
import etg.extranet.network.model.rates.MealPlanType
import etg.extranet.network.model.rates.RoomsAndRatesTagsType
import etg.extranet.network.model.rates.WorkModelType

data class RateDisplayModel(
    val id: Int,
    val name: String?,
    val paymentModel: WorkModelType?,
    val isRefundable: Boolean?,
    val mealPlan: MealPlanType?,
    val tags: List<RoomsAndRatesTagsType>?,
    val childRates: List<RoomsAndRatesRatePlan>?,
    val linkedRooms: List<String>,
    val isNetTag: Boolean
)
