/*
 * Serializable wrapper around one required, non-null string field, tmpl.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.Serializable

@Serializable
data class Image(
    val tmpl: String
)
