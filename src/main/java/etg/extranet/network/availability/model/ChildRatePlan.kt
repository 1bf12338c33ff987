/*
 * Serializable child rate plan whose JSON key rate_plan_id maps to childRatePlanId; missing
 * occupancies decode as an empty list and missing restrictions as null.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChildRatePlan(
    val enabled: Boolean,
    @SerialName("rate_plan_id") val childRatePlanId: Int,
    val occupancies: List<DatesOccupancy> = emptyList(),
    val restrictions: Restrictions? = null,
)
