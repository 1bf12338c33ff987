/*
 * Immutable value pairing a price string, person count and PriceState.
 */
package etg.extranet.availability.model

import etg.extranet.availability.state.PriceState

data class PriceAngGuest(
    val price: String,
    val countPerson: Int,
    val priceState: PriceState,
)
