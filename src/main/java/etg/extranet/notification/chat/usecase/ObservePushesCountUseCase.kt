package etg.extranet.notification.chat.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.notification.chat.ChatRepository
import kotlinx.coroutines.flow.Flow

/**
 * Unread chat pushes per booking, keyed by the booking id as a string.
 */
fun FunctionalUseCaseContext.ObservePushesCountUseCase(): Flow<Map<String, Long>> =
    component<ChatRepository>().observePushCounter()
