/*
 * Holds minimum discounts for levels one to four, read from JSON keys "1" to "4"; each key is
 * required, since none has a default.
 */
package etg.extranet.network.availability.model.guru

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LevelsMinDiscounts(
    @SerialName("1")
    val level1: Int,
    @SerialName("2")
    val level2: Int,
    @SerialName("3")
    val level3: Int,
    @SerialName("4")
    val level4: Int
)
