/*
 * A closed set of singleton range-restriction error cases, so a when over them needs no else
 * branch.
 */
package etg.extranet.availability.ui.restrictions

sealed class RangeRestrictionError {
    object MinBiggerThanMax : RangeRestrictionError()
    object OutOfRange : RangeRestrictionError()
    object MinAndMaxZero : RangeRestrictionError()
    object GlobalRestriction : RangeRestrictionError()
    object DifferentRestrictionEmpty : RangeRestrictionError()
}
