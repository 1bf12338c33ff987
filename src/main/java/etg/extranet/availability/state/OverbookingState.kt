/*
 * Two overbooking choices: the user's own state or a recommended state.
 */
package etg.extranet.availability.state

enum class OverbookingState {
    MY_STATE, RECOMMENDED_STATE
}
