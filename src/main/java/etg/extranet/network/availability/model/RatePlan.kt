/*
 * Models a rate plan's availability data decoded from JSON, with snake_case keys mapped by
 * SerialName.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent restrictions, occupancies or child plans decode to their defaults instead of failing.
 */
@Serializable
data class RatePlan(
    @SerialName("rate_plan_id")
    val ratePlanId: Int,
    val enabled: Boolean,
    val restrictions: Restrictions? = null,
    val occupancies: List<DatesOccupancy> = emptyList(),
    @SerialName("child_rate_plans")
    val childRatePlans: List<ChildRatePlan> = emptyList(),
)
