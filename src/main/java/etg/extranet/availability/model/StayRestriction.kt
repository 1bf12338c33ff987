/*
 * Sealed outcome for minimum and maximum stay limits; every variant exposes minStay and maxStay
 * through the base constructor.
 */
package etg.extranet.availability.model

sealed class StayRestriction(open val minStay: Int?, open val maxStay: Int?) {
    data class GlobalRestriction(
        val minGlobal:Int?,
        val maxGlobal:Int?
    ) : StayRestriction(minGlobal,maxGlobal)
    data class LocalRestriction(
        override val minStay : Int?,
        override val maxStay : Int?
    ) : StayRestriction(minStay,maxStay)
    /**
     * Carries no values, so both minStay and maxStay read as null.
     */
    object DifferentRestriction : StayRestriction(null,null)
}
