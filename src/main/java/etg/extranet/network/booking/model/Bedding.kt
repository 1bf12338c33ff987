package etg.extranet.network.booking.model

import kotlinx.serialization.Serializable

/**
 * Bedding model
 *
 * @constructor Create empty Bedding
 */
@Serializable
data class Bedding(val count: Int=0, val name: String="")
