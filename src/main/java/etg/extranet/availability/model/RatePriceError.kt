/*
 * Missing-price error kinds, for all dates or some, each holding a string resource id.
 */
package etg.extranet.availability.model

import etg.extranet.availability.R

enum class RatePriceError(override val error: Int) : Error {

    ALL_PRICES_EMPTY(R.string.extranet_no_prices_title),

    SOME_PRICES_EMPTY(R.string.extranet_no_prices_for_some_dates),

}
