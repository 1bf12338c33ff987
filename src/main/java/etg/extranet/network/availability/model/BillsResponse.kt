/*
 * Serializable wrapper that decodes a response body into its list of bills.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.Serializable

@Serializable
data class BillsResponse(
    val bills: List<Bill>
)
