/*
 * Carries an order's adult and child counts, author name and residency, and bedding types as a
 * serializable value.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of these snake_case keys is missing.
 */
@Serializable
data class OrderContext(
    @SerialName("adult_num") val adultNum: Int,
    @SerialName("author_name") val authorName: String,
    @SerialName("author_residency") val authorResidency: String,
    @SerialName("bedding_types") val beddingTypes: List<String>,
    @SerialName("child_num") val childNum: Int,
)
