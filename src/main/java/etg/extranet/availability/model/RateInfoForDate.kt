package etg.extranet.availability.model

import java.math.BigDecimal
import java.time.LocalDate

data class RateInfoForDate(
    val rateId: Int,
    val parentRateId: Int? = null,
    override val date: LocalDate,
    var enabled: Boolean,
    var restrictions: RestrictionsModel? = null,
    val occupancies: List<DatesOccupancyModel> = listOf()
) : DateOfRange {

    /**
     * True with no occupancies; equality with BigDecimal.ZERO is scale-sensitive, so 0.00 fails.
     */
    fun isNotPrices(): Boolean {
        return occupancies.all { it.barPrice == BigDecimal.ZERO }
    }

}
