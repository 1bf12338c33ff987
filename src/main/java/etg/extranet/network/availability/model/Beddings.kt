/*
 * Serializable bedding entry whose name and quantity may each decode as null.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.Serializable

@Serializable
data class Beddings(
    val name: String?,
    val quantity: Int?
)
