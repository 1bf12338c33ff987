/*
 * Wipes locally held user state on the IO dispatcher: the user and hotel data, chat push counters,
 * bookings kept for chats and the last screen-visit time, then reports logout to DEngage
 * analytics.
 */
package etg.extranet.menu.usecase

import etg.extranet.analytics.dengage.DEngageAnalytics
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.messages.repository.BookingsForChatsRepository
import etg.extranet.notification.chat.ChatRepository
import etg.extranet.notification.requestpermission.ScreenVisitRepository
import etg.extranet.user.HotelsRepository
import etg.extranet.user.UserRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Steps run in sequence; if one throws, the later clears and the logout call are skipped, so
 * reorder with care.
 */
suspend fun FunctionalUseCaseContext.ClearUserUseCase(): Unit = withContext(Dispatchers.IO) {
    val userRepository: UserRepository = component(UserRepository::class)
    userRepository.clearUser()

    val hotelsRepository: HotelsRepository = component(HotelsRepository::class)
    hotelsRepository.clear()

    val chatRepository: ChatRepository = component(ChatRepository::class)
    chatRepository.clearAllPushCount()

    val bookingsForChatsRepository: BookingsForChatsRepository =
        component(BookingsForChatsRepository::class)
    // Clears by replacing the stored list with an empty one.
    bookingsForChatsRepository.setBookingsInfoForChats(emptyList())

    val screenVisitRepository: ScreenVisitRepository =
        component(ScreenVisitRepository::class)
    screenVisitRepository.clearLastVisitTime()

    val dEngageAnalytics: DEngageAnalytics = component(DEngageAnalytics::class)
    dEngageAnalytics.userLogOut()
}
