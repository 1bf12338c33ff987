package etg.extranet.notification.chat.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.notification.chat.ChatRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Unread chat pushes of one booking; 0 while it has none.
 */
fun FunctionalUseCaseContext.ObservePushesCountByBookingIdUseCase(bookingId: String): Flow<Long> =
    component<ChatRepository>().observePushCounter()
        .map { counter -> counter[bookingId] ?: 0L }
        .distinctUntilChanged()
