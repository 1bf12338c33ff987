/*
 * Carries one restriction edit for analytics, where a null field is left out of the event.
 */
package etg.extranet.availability.analytics

data class RestrictionsChanged(
    val closedOnArrival: Answer? = null,
    val closedOnDeparture: Answer? = null,
    val minStayArrival: String? = null,
    val maxStayArrival: String? = null,
    val minStayThrough: String? = null,
    val maxStayThrough: String? = null,
    val lastMinute: Int? = null,
    val advance: Int? = null,
)
