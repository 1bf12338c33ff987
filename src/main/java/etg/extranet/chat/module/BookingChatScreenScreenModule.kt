/*
 * Koin module for the booking chat: a ViewModel factory resolving four dependencies, plus single
 * instances of the screen component and analytics, created lazily because createdAtStart is false.
 */
package etg.extranet.chat.module

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.chat.analytics.ChatAnalytics
import etg.extranet.chat.viewmodel.ChatViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.notification.chat.ChatRepository
import etg.extranet.user.HotelsRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val BookingChatScreenScreenModule = module(createdAtStart = false) {

    viewModel {
        val extractParametersUseCase = get<ExtractParametersUseCase>()
        val analytics = get<ChatAnalytics>()
        val chatRepository = get<ChatRepository>()
        val hotelsRepository = get<HotelsRepository>()
        // Arguments must follow the constructor's order; any get without a registered definition
        // fails at resolution.
        ChatViewModel(extractParametersUseCase, analytics, chatRepository, hotelsRepository)
    }

    single { BookingChatScreen() }

    single { ChatAnalytics(get<AmplitudeAnalytics>()) }
}
