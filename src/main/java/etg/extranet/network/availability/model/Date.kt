/*
 * Holds one day of availability decoded by kotlinx.serialization from snake_case JSON keys, with
 * plan_date parsed through LocalDateSerializer. The raw status string stays private and is read
 * only through the computed status property.
 */
package etg.extranet.network.availability.model

import etg.extranet.network.serializer.LocalDateSerializer
import java.time.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Date(
    @SerialName("plan_date")
    @Serializable(with = LocalDateSerializer::class)
    val planDate: LocalDate,
    @SerialName("has_restrictions")
    val hasRestrictions: Boolean,
    @SerialName("has_restrictions_v2")
    val hasRestrictionsV2: Boolean = false,
    @SerialName("is_closed")
    val isClosed: Boolean,
    @SerialName("available_rooms_count")
    val availableRoomsCount: Int,
    @SerialName("current_bookings_count")
    val currentBookingsCount: Int,
    @SerialName("status")
    private val dateStatus: String,
    @SerialName("rate_plans")
    val ratePlans: List<RatePlan> = emptyList(),
) {

    /**
     * Scans the entries for an exact, case-sensitive match on value, so an unrecognised string
     * such as "Opened" falls back to UNKNOWN instead of failing decoding.
     */
    val status: Status
        get() = Status.entries.firstOrNull { it.value == dateStatus } ?: Status.UNKNOWN

    enum class Status(val value: String = "") {
        OPENED("opened"),
        CLOSED("closed"),
        ERROR("error"),
        UNKNOWN()
    }

}
