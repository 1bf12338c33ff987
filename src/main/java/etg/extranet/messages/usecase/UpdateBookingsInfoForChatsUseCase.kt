/*
 * Fetches updated bookings info for chats from the service and stores it in the repository. Each
 * invocation of an instance runs one fetch-and-store.
 */
package etg.extranet.messages.usecase

import etg.extranet.network.MobstranetService
import etg.extranet.network.messages.repository.BookingsForChatsRepository

public class UpdateBookingsInfoForChatsUseCase(
    private val mobstranet: MobstranetService,
    private val bookingsForChatsRepository: BookingsForChatsRepository,
) {
    public suspend operator fun invoke() {
        bookingsForChatsRepository.setBookingsInfoForChats(
            mobstranet.messages.updateBookingsInfoForChats()
        )
    }
}
