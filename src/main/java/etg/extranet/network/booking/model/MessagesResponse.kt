/*
 * Pairs a Booking with its messages, and a missing messages key decodes to an empty list.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.Serializable

@Serializable
data class MessagesResponse(
    val booking: Booking,
    val messages: List<Message> = emptyList()
)
