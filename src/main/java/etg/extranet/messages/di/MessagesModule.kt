/*
 * Registers the messages feature with Koin: the view model is scoped to its owner via viewModel,
 * while the screen, use case, Messages and analytics are shared singletons. Definitions resolve
 * when first requested, so their order here doesn't matter.
 */
package etg.extranet.messages.di

import etg.extranet.messages.analytics.MessagesAnalytics
import etg.extranet.messages.module.Messages
import etg.extranet.messages.module.MessagesScreen
import etg.extranet.messages.usecase.UpdateBookingsInfoForChatsUseCase
import etg.extranet.messages.viewmodel.MessagesViewModel
import etg.extranet.network.messages.repository.BookingsForChatsRepository
import etg.extranet.user.HotelsRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.velbetor.language.LanguageManager

val MessagesModule = module {

    viewModel {
        MessagesViewModel(
            hotelsRepository = get<HotelsRepository>(),
            bookingsForChatsRepository = get<BookingsForChatsRepository>(),
            analytics = get<MessagesAnalytics>(),
            languageManager = get<LanguageManager>()
        )
    }

    single { MessagesScreen() }
    // Both get() calls resolve by the constructor's parameter types, so each type must be
    // registered in some loaded module.
    single { UpdateBookingsInfoForChatsUseCase(get(), get()) }
    single { Messages() }
    // Needs an AmplitudeAnalytics definition.
    single { MessagesAnalytics(get()) }
}
