package etg.extranet.notification.module

import etg.extranet.notification.chat.ChatRepository
import etg.extranet.notification.processor.ChatMessageProcessor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Chat pushes: the processor the messaging service asks for, and the one repository that keeps
 * the unread counters and hands pushes on to open chats.
 */
val chatPushModule = module {
    single { ChatRepository(get()) }
    single { ChatMessageProcessor(androidContext(), get()) }
}
