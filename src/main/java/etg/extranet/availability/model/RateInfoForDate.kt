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
     * True with no occupancies; compared by value, so 0.00 counts as no price as well as 0.
     */
    fun isNotPrices(): Boolean {
        return occupancies.all { it.barPrice.compareTo(BigDecimal.ZERO) == 0 }
    }

}
