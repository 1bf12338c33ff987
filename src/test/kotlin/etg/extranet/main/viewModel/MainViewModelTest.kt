/*
 * Builds MainViewModel over a Koin holding the storage and the chat push module, plus a
 * DeeplinkProcessor that knows bills, booking-details and booking-chat links. The storage
 * registers AuthScope and PushCounterScope before Koin receives it, so the auth status use case
 * and the push module can open those scopes. The test attaches the model's booking chat deeplink
 * scope before processing a link. It then checks the selected tab and the channel that signals a
 * tab restart.
 */
package etg.extranet.main.viewModel

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import etg.extranet.appdeeplinks.AppDeeplink
import etg.extranet.appdeeplinks.bills.BillsDeeplinkExtractor
import etg.extranet.appdeeplinks.booking.chat.BookingChatDeeplinkExtractor
import etg.extranet.appdeeplinks.booking.details.BookingDetailsDeeplinkExtractor
import etg.extranet.deeplinking.DeeplinkProcessor
import etg.extranet.main.ui.Menu
import etg.extranet.main.ui.Messages
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.auth.scope.AuthScope
import etg.extranet.network.auth.usecase.ObserveAuthStatusUseCase
import etg.extranet.notification.chat.PushCounterScope
import etg.extranet.notification.module.chatPushModule
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.storage.Storage

/** The tab bar's model: a chat link opens the Messages tab, tapping the shown tab restarts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val storage = Storage(context, "app_storage") {
        registerScope(::AuthScope)
        registerScope(::PushCounterScope)
    }

    init {
        startKoin {
            androidContext(context)
            modules(module { single { storage } }, chatPushModule)
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun `a booking chat link selects Messages and a tap on the selected tab signals a new start`() {
        // Each AppDeeplink is paired with the extractor that reads its parameters.
        val processor = DeeplinkProcessor {
            AppDeeplink.bills parsedBy BillsDeeplinkExtractor()
            AppDeeplink.bookingDetails parsedBy BookingDetailsDeeplinkExtractor()
            AppDeeplink.bookingChat parsedBy BookingChatDeeplinkExtractor()
        }
        val model = MainViewModel(ObserveAuthStatusUseCase(AuthenticationRepository(storage)), processor)
        // Attached before the link is processed, because the tab selection below depends on this
        // scope receiving the link.
        model.bookingChatDeeplinkScope.onAttach()

        // A booking chat link for hotel 7 and booking 42.
        processor.process(Uri.parse("extranet://booking_chat?hotel_id=7&booking_id=42"))
        assertEquals(Messages, model.selectedItem.value)

        model.onNavigate(Messages)
        // Tapping the tab that is already selected sends it on selectedItemNewInstance. The 5 s
        // timeout fails the test instead of hanging if nothing is sent.
        assertEquals(Messages, runBlocking { withTimeout(5_000) { model.selectedItemNewInstance.channel.receive() } })

        model.onNavigate(Menu)
        // Tapping a different tab only changes the selection.
        assertEquals(Menu, model.selectedItem.value)
    }
}
