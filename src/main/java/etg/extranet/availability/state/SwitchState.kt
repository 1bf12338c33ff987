/*
 * Switch states, where DIFFERENT_VALUES covers items that do not all share one value.
 */
package etg.extranet.availability.state

enum class SwitchState {
    OPEN, CLOSED, DIFFERENT_VALUES
}
