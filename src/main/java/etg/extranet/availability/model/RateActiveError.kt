/*
 * Error kinds for rates with no active entries, each holding a string resource id.
 */
package etg.extranet.availability.model

import etg.extranet.availability.R

enum class RateActiveError(override val error: Int) : Error {

    ALL_ACTIVE_RATES_EMPTY(R.string.extranet_no_active_rates_title),

    SOME_ACTIVE_RATES_EMPTY(R.string.extranet_availability_no_rates_for_some_dates),

}
