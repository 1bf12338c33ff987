package etg.extranet.notification.chat.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.notification.chat.ChatRepository

/**
 * Drops the unread push count of a booking whose chat has been read.
 */
suspend fun FunctionalUseCaseContext.ClearUnreadMessagesUseCase(bookingId: String) {
    component<ChatRepository>().clearPushCount(bookingId)
}
