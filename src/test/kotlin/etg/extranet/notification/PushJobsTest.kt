/*
 * Drives pushes end to end through the running app. Each push is a data bundle handed to a newly
 * created EtgFirebaseMessagingService, and the notifications it posts are read back through
 * Robolectric's shadow of NotificationManager. Whatever the service posts or starts arrives
 * through the main looper, so checks go through await, which steps that looper in virtual time
 * until a lookup succeeds. The first test follows a chat push from the unread badges to the link
 * its notification opens. The second checks that the token reaches Intercom, how a carousel
 * notification's layouts are drawn, and that an Intercom push posts a notification once the
 * activity is stopped.
 */
package etg.extranet.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.messaging.RemoteMessage
import io.intercom.android.sdk.user.DeviceData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import java.time.Duration

/** Pushes as Firebase hands them to the app's messaging service, while the app runs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class PushJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * A getter, so each read takes the shadow from the activity as it is then; the activity exists
     * only once the rule has run, which is after this class is constructed.
     */
    private val notifications get() = shadowOf(app.compose.activity.getSystemService(NotificationManager::class.java))

    private fun receive(vararg data: Pair<String, String>) {
        // Builds a new service for each push and takes it through onCreate with Robolectric, so
        // each message meets a freshly created service, as when the system starts one.
        Robolectric.buildService(EtgFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(bundleOf(*data)))
    }

    /** Runs the main looper until [find] finds something (what the app posts or starts arrives through it). */
    private fun <T> await(find: () -> T?): T {
        // Up to 100 rounds of 100 ms of looper time and 100 ms of real sleep, so about 10 seconds
        // on each clock before giving up; the sleep gives work on other threads time to post to
        // the looper.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            find()?.let { return it }
            Thread.sleep(100)
        }
        error("Not there in time")
    }

    /**
     * A badge holding a count of one shows the exact text "1", and this counts every such node, so
     * a result of 2 means two badges.
     */
    private fun badges() = app.compose.onAllNodes(hasText("1")).fetchSemanticsNodes().size

    @Test
    fun `a guest's chat push counts as unread until its notification opens the chat`() {
        app.allowNotifications()
        app.logIn()
        app.await("№ 1007")
        // The same link goes in both url and targetUrl, and the intent the notification starts
        // must carry it back unchanged.
        val chat = "extranet://booking_chat?hotel_id=2&booking_id=1007"
        receive(
            "attributes" to """{"type":"guest_chat_message"}""", "url" to chat, "messageSource" to "DENGAGE",
            "messageId" to "7", "title" to "Marina Popova", "message" to "Is breakfast included?", "targetUrl" to chat,
        )

        // The Messages tab and the booking's card, then its details and the Messages list.
        app.compose.waitUntil(15_000) { badges() == 2 }
        app.scrollTo("№ 1007")
        app.click("№ 1007")
        app.scrollTo("Chat with the guest")
        app.compose.waitUntil(15_000) { badges() == 2 }
        app.click("Messages")
        app.await("Booking 1007, created", substring = true)
        app.compose.waitUntil(15_000) { badges() == 2 }

        // The chat push is the only one received here, so the first notification posted is its.
        val notification = await { notifications.allNotifications.firstOrNull() }
        assertEquals("Marina Popova", notification.extras.getString(Notification.EXTRA_TITLE))
        // Fires the notification's tap action; Robolectric records the activity it starts instead
        // of launching it, so the intent is taken with nextStartedActivity.
        notification.contentIntent.send()
        val opened = await { shadowOf(app.compose.activity.application).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW to Uri.parse(chat), opened.action to opened.data)
        // MainActivity is single-task: the running one gets the link.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app.compose.activity, opened)
        app.await("We arrive by train at 9:00, can we leave our luggage?")
        // Once the chat is open, both badges lose their count.
        app.compose.waitUntil(15_000) { badges() == 0 }
    }

    @Test
    fun `the token reaches Intercom, DEngage and Intercom pushes reach theirs, the carousel drawn from its layouts`() {
        app.allowNotifications()
        app.logIn()
        app.await("№ 1008")
        // Unlike the services receive builds, this one is kept, because onNewToken is called on it
        // again on each round of await.
        val service = Robolectric.buildService(EtgFirebaseMessagingService::class.java).create().get()
        // Intercom keeps a token once its user is signed in, which follows the app's login.
        await { service.onNewToken("token-1"); DeviceData.getDeviceToken(service).takeIf { it == "token-1" } }

        receive(
            "messageSource" to "DENGAGE", "messageId" to "11", "title" to "Summer offers", "message" to "Swipe to see them",
            "carouselContent" to """[{"title":"Sea view","description":"From 5 nights"},{"title":"Spa","description":"Free entry"}]""",
        )
        // The notification is tagged with the messageSource value and numbered with the messageId,
        // so it is looked up by that pair.
        val carousel = await { notifications.getNotification("DENGAGE", 11) }
        assertEquals(R.layout.den_carousel_collapsed, carousel.contentView.layoutId)
        // Inflates the expanded RemoteViews into real views with the activity as context, so the
        // first item's title can be read.
        val expanded = carousel.bigContentView.apply(app.compose.activity, null)
        assertEquals("Sea view", expanded.findViewById<TextView>(R.id.den_carousel_item_title)!!.text.toString())

        // Intercom notifies only while the app is in the background.
        app.compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        receive(
            "receiver" to "intercom_sdk", "intercom_push_type" to "notification", "conversation_id" to "1",
            "message" to "Hello", "author_name" to "Support", "app_name" to "Extranet",
        )
        // There is no assert here: await fails the test if no notification appears in time with
        // this title, which is built from author_name and app_name.
        await { notifications.allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Support from Extranet" } }
    }
}
