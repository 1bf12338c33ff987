/*
 * Serializable wrapper that nests any payload type under one data field.
 */
package etg.extranet.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Response<Payload>(
    val data: Payload
)
