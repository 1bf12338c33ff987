/*
 * Maps a network booking Message to a chat MessageInfo; the caller supplies the id and error flag.
 */
package etg.extranet.chat

import etg.extranet.chat.model.MessageInfo
import etg.extranet.network.booking.model.Message

fun Message.toMessageInfo(id: Int, isError: Boolean) =
    MessageInfo(
        isHotelier = isHotelier,
        createdAt = createdAt,
        text = text,
        id = id,
        isError = isError
    )
