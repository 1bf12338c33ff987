/*
 * Mutable bar price for one occupancy count; both fields can be reassigned in place.
 */
package etg.extranet.availability.model

import java.math.BigDecimal

data class DatesOccupancyModel(
    var barPrice: BigDecimal,
    var occupancy: Int
)
