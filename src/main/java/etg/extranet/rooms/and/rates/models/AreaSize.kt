/*
 * Room area as a whole number, tagged with its unit of measure.
 */
package etg.extranet.rooms.and.rates.models

sealed class AreaSize {
    data class SquareMeters(val value: Int) : AreaSize()
    data class SquareFeet(val value: Int) : AreaSize()
}
