/*
 * Stores one child rate's discount settings alongside per-date occupancy prices, and turns those
 * prices into discounted values and display strings. The rate passes its id and title to Rate but
 * gives it an empty list, so the prices live in this class's own ratesInfo. updatePrice discounts
 * a price and writes it into the matching occupancies in place. getChildRateOccupancies then reads
 * those prices back per occupancy.
 */
package etg.extranet.availability.model

import java.math.BigDecimal

data class ChildRate(
    override val rateId: Int,
    override val rateTitle: String,
    override val ratesInfo: List<RateInfoForDate>,
    val discount: BigDecimal?,
    val discountUnit: Int?,
    val currency: String?,
    val childRestrictions: GlobalRestrictions?
): Rate(rateId, rateTitle, emptyList()) {

    /**
     * Builds the label from the discount settings: discount 10 with unit 1 gives "-10%", and unit
     * 2 with currency "EUR" gives "-10 EUR". A null discount or any other unit gives an empty
     * string.
     */
    fun getTitleDiscount(): String {
        var resultTitle: String? = ""
        if (discount != null) {
            resultTitle = when (discountUnit) {
                PERCENT_DISCOUNT -> "-${discount}%"
                CURRENCY_DISCOUNT -> "-$discount $currency"
                else -> ""
            }
        }
        return resultTitle.orEmpty()
    }

    /**
     * Every occupancy entry, on every date, whose count equals occupancy gets the same discounted
     * bar price.
     */
    fun updatePrice(occupancy: Int, price: BigDecimal) {
        ratesInfo
            .asSequence()
            .flatMap { it.occupancies.asSequence() }
            .filter { it.occupancy == occupancy }
            .forEach {
                it.barPrice = applyDiscount(price)
                getChildRateOccupancies()
            }
    }

    /**
     * For a price of 200, a 10 percent discount gives 200*10/100 = 20, so the result is 180. A
     * fixed discount of 15 gives 185. Dividing by 100 always terminates, so divide needs no
     * rounding mode.
     */
    private fun applyDiscount(value: BigDecimal): BigDecimal {
        return if (discount == null) {
            value
        } else {
            if (discountUnit == PERCENT_DISCOUNT) {
                val percentage = value.multiply(discount).divide(BigDecimal(ONE_HUNDRED_PERCENT))
                value.subtract(percentage)
            } else if (discountUnit == CURRENCY_DISCOUNT) {
                value.subtract(discount)
            } else {
                value
            }
        }
    }

    data class ChildRateOccupancyPricesInfo(
        val occupancy: Int,
        val price: String
    )

    /**
     * Yields one entry per rateId and occupancy pair, ordered by occupancy from largest to
     * smallest. An empty ratesInfo yields an empty list.
     */
    fun getChildRateOccupancies(): List<ChildRateOccupancyPricesInfo> {
        return ratesInfo
            .groupBy { it.rateId }
            .asSequence()
            .flatMap { entry ->
                val list: MutableMap<Int, MutableList<BigDecimal>> = linkedMapOf()
                entry.value
                    .asSequence()
                    .flatMap { it.occupancies.asSequence() }
                    .forEach {
                        list.getOrPut(it.occupancy) { mutableListOf() }.add(it.barPrice)
                    }
                list
                    .map { ChildRateOccupancyPricesInfo(it.key, getPrice(it)) }
            }
            .sortedByDescending { it.occupancy }
            .toList()
    }

    /**
     * Prices 100, 120 and 100 are formatted as a min - max range. Equal prices are formatted once.
     */
    private fun getPrice(it: Map.Entry<Int, List<BigDecimal>>): String {
        val isPricesDifferent = it.value.distinct().size > 1
        return if (isPricesDifferent) {
            "${getFormattedPrice(it.value.minOrNull())} - ${getFormattedPrice(it.value.maxOrNull())}"
        } else {
            getFormattedPrice(it.value.first())
        }
    }

    /**
     * Codes for discountUnit: 1 means percent, 2 means a fixed currency amount.
     */
    companion object {
        private const val PERCENT_DISCOUNT = 1
        private const val CURRENCY_DISCOUNT = 2
        private const val ONE_HUNDRED_PERCENT = 100
    }
}
