package etg.extranet.availability.model

import etg.extranet.network.availability.model.Date
import java.math.BigDecimal
import java.time.LocalDate

/**
 * Представляет данные о наличии доступных номеров и бронировании отеля на конкретную дату
 *
 * @property isClosed - закрыта ли дата на продажу
 * @property availableRoomsCount - доступные для продажи номера
 * @property currentBookingsCount - текущие бронирования
 * @property dateStatus - статус даты
 * @property ratesInfo - доступные для продажи основные тарифы с привязанным PAX. часть тарифов может быть отключена галочками
 * @property childRatesInfo - доступные для продажи тарифы для детей. часть тарифов может быть отключена галочками
 */
data class AvailabilityDate(
    override val date: LocalDate,
    val hasRestrictions: Boolean,
    var isClosed: Boolean,
    var availableRoomsCount: Int,
    var currentBookingsCount: Int,
    var dateStatus: Date.Status,
    val ratesInfo: List<RateInfoForDate> = emptyList(),
    val childRatesInfo: List<RateInfoForDate> = emptyList()
) : DateOfRange {

    /**
     * Проверяет, что у каждого рейта все цены occupancy равны нулю
     */
    fun isEmptyPrices(): Boolean {
        // With no rates, or rates with no occupancies, all() returns true, so the date counts as
        // having empty prices.
        return ratesInfo.all { rate ->
            rate.occupancies.all { occupancyInfo ->
                occupancyInfo.barPrice.compareTo(BigDecimal.ZERO) == 0
            }
        }
    }

    /**
     * Проверяет, что нет открытых основных тарифов и тарифов для детей
     */
    fun isEmptyActiveTariffs(): Boolean {
        // Only an enabled value of exactly true counts as open, so null counts as off. Two empty
        // lists give true.
        return ratesInfo.none { it.enabled == true } &&
               childRatesInfo.none { it.enabled == true }
    }

    /**
     * Если доступных номеров на дату равно 0
     */
    fun isEmptyAvailableRooms(): Boolean {
        // Only exactly zero counts as empty. Any other value, including a negative one, does not.
        return availableRoomsCount == 0
    }
}
