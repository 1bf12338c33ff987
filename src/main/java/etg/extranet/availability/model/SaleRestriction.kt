/*
 * Sealed outcome for sale hour limits: one global hour count, one local count, none, or values
 * that differ.
 */
package etg.extranet.availability.model

sealed class SaleRestriction {
    data class GlobalRestriction(val globalHours: Int) : SaleRestriction()
    data class LocalRestriction(val localHours: Int) : SaleRestriction()
    data object NoRestriction : SaleRestriction()
    data object DifferentRestrictions : SaleRestriction()
}
