package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A date range filter
 */
@Serializable
data class DateFilter(@SerialName("from_date") val fromDate: String? = null, @SerialName("to_date") val toDate: String? = null)
