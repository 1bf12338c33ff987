/*
 * Holds compared restriction values for display: two switch states, the stay-length texts and the
 * advance and last-minute counts, each paired with a nullable changed counterpart.
 */
package etg.extranet.availability.model

import etg.extranet.availability.state.SwitchState

data class RestrictionsCompared(
    var closedOnArrivalSwitchState: SwitchState = SwitchState.CLOSED,
    var closedOnDepartureSwitchState: SwitchState = SwitchState.CLOSED,
    var maxStayArrival: String = "",
    var maxStayThrough: String = "",
    var minStayArrival: String = "",
    var minStayThrough: String = "",
    var advance: Int? = null,
    var lastMinute: Int? = null,
    var closedOnArrivalChangedSwitchState: SwitchState? = null,
    var closedOnDepartureChangedSwitchState: SwitchState? = null,
    var maxStayArrivalChanged: String? = null,
    var maxStayThroughChanged: String? = null,
    var minStayArrivalChanged: String? = null,
    var minStayThroughChanged: String? = null,
    var advanceChanged: Int? = null,
    var lastMinuteChanged: Int? = null
)
