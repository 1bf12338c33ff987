/*
 * Optional rate-wide stay length and booking window limits; each defaults to null, so any subset
 * can be given.
 */
package etg.extranet.availability.model

data class GlobalRestrictions(
    val globalLastMinute: Int? = null,
    val globalAdvance: Int? = null,
    val minGlobalStayArrival: Int? = null,
    val maxGlobalStayArrival: Int? = null,
    val minGlobalStayThrough: Int? = null,
    val maxGlobalStayThrough: Int? = null
)
