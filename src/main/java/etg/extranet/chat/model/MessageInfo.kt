/*
 * Chat message whose timestamp, id and error flag are mutable.
 */
package etg.extranet.chat.model

import java.time.LocalDateTime

data class MessageInfo(
    val isHotelier: Boolean,
    var createdAt: LocalDateTime,
    val text: String,
    var id: Int = 0,
    var isError: Boolean = false,
)
