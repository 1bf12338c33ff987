/*
 * Holds an editable available-rooms value for a set of availability dates and publishes it as text
 * through a StateFlow. On creation it shows one number when all dates agree, or a "min - max"
 * range otherwise. The first increase or decrease collapses a range to a single value. After each
 * step the shown number is written back into every date's availableRoomsCount. The date list must
 * not be empty, because first, minOf and maxOf throw on empty input.
 */
package etg.extranet.availability

import etg.extranet.availability.model.AvailabilityDate
import etg.extranet.availability.state.AvailableRoomsCounterState
import kotlinx.coroutines.flow.MutableStateFlow

internal class RoomsCounter(
    private val maxCountRooms: Int?,
    private val availabilityDates: List<AvailabilityDate>
) {
    /**
     * The single value being edited; in RANGE it stays 0 until a step starts from the min or max.
     */
    private var count = 0
    private var maxCountAvailableRooms = 0
    private var minCountAvailableRooms = 0

    private var state = AvailableRoomsCounterState.SINGLE

    val availableRoomsCount: MutableStateFlow<String> = MutableStateFlow("")

    // Computed before the initial counts are set, so the state is still SINGLE here
    private val maxCount: Int? = if (state == AvailableRoomsCounterState.SINGLE) {
        // Limit minus the smallest booking count, e.g. 10 rooms with bookings 3 and 5 gives 7;
        // increments happen only when this is non-null.
        maxCountRooms?.let {
            it - availabilityDates.minOf { date ->
                date.currentBookingsCount
            }
        }
    } else {
        maxCountRooms
    }

    init {
        initAvailableRoomsCount()
    }

    private fun initAvailableRoomsCount() {
        // Equal counts such as 2, 2, 2 show "2"; counts 1 and 4 show "1 - 4".
        if (availabilityDates.map { it.availableRoomsCount }.distinct().size == 1) {
            count = availabilityDates.first().availableRoomsCount
            availableRoomsCount.value = count.toString()
            state = AvailableRoomsCounterState.SINGLE
        } else {
            maxCountAvailableRooms = availabilityDates.maxOf { it.availableRoomsCount }
            minCountAvailableRooms = availabilityDates.minOf { it.availableRoomsCount }
            state = AvailableRoomsCounterState.RANGE
            availableRoomsCount.value = "$minCountAvailableRooms - $maxCountAvailableRooms"
        }
    }

    /**
     * From a range 1 - 4 with a limit of 10, one increase shows 5; if the max already equals the
     * limit, it shows the max unchanged.
     */
    fun increaseCount() {
        if (state == AvailableRoomsCounterState.RANGE) {
            count = maxCountAvailableRooms
            if (count == maxCountRooms) {
                availableRoomsCount.value = count.toString()
            } else {
                increaseValue(maxCount)
            }
            state = AvailableRoomsCounterState.SINGLE
        } else {
            increaseValue(maxCount)
        }
        // Runs after both branches have left a plain number in the flow, so the toInt parse never
        // sees "min - max" text.
        updateAvailableRoomsCount()
    }

    private fun updateAvailableRoomsCount() {
        availabilityDates.forEach {
            it.availableRoomsCount = availableRoomsCount.value.toInt()
        }
    }

    private fun increaseValue(max: Int?) {
        max?.let {
            count++
        }
        availableRoomsCount.value = count.toString()
    }

    /**
     * From a range 1 - 4, one decrease shows 0; a range starting at 0 stays at 0.
     */
    fun decreaseCount() {
        if (state == AvailableRoomsCounterState.RANGE) {
            count = minCountAvailableRooms
            if (minCountAvailableRooms == 0) {
                availableRoomsCount.value = minCountAvailableRooms.toString()
            } else {
                decreaseValue()
            }
            state = AvailableRoomsCounterState.SINGLE
        } else {
            decreaseValue()
        }
        updateAvailableRoomsCount()
    }

    private fun decreaseValue() {
        // Counts never drop below zero.
        if (count > 0) {
            count--
        }
        availableRoomsCount.value = count.toString()
    }

}
