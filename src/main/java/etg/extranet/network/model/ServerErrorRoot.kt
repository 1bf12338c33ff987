/*
 * Serializable outer object whose error field holds one ServerError.
 */
package etg.extranet.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerErrorRoot(val error: ServerError)
