/*
 * Two modes, SINGLE and RANGE, for an available-rooms counter.
 */
package etg.extranet.availability.state

enum class AvailableRoomsCounterState {
    SINGLE, RANGE
}
