package etg.extranet.chat.viewmodel

import etg.extranet.chat.model.MessageInfo

/**
 * Visible only in this module; isResend defaults to false, so a first send needs just the
 * MessageInfo.
 */
internal data class MessageToSend(
    val messageInfo: MessageInfo,
    val isResend: Boolean = false,
)
