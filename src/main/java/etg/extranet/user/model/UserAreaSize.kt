/*
 * Holds an area as a whole number in square feet or square meters, with the subtype carrying the
 * unit.
 */
package etg.extranet.user.model

sealed class UserAreaSize {
    data class SquareFeet(val value: Int) : UserAreaSize()
    data class SquareMeters(val value: Int) : UserAreaSize()
}
