package ru.velbetor.extranet

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.amplitude.android.Amplitude
import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.entry.activity.MainActivity
import etg.extranet.entry.app.ExtranetApp
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.Intercom
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.cancel
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.compose.ComposeContextWrapper
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * The app as it starts itself: the stand-in server, then VelbetorApp and MainActivity from the
 * manifest; Koin is stopped afterwards so that the next test's app can start it again.
 */
class AppRule : TestRule {
    val compose = createAndroidComposeRule<MainActivity>()

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(StandInServer()).around(EarlierExceptions).around(StopKoin).around(ProcessLifecycle).around(EffectsOnMainThread())
            .around(compose).around(ScreenOnFailure()).apply(base, description)

    /**
     * What the work of an earlier test's app threw after that test had ended (its environment torn down)
     * is printed here; kotlinx-coroutines-test would otherwise hold it against this test.
     */
    private object EarlierExceptions : ExternalResource() {
        override fun before() {
            val collector = Class.forName("kotlinx.coroutines.test.internal.ExceptionCollector")
            val held = collector.getDeclaredField("unprocessedExceptions").apply { isAccessible = true }.get(null) as MutableList<*>
            synchronized(collector.getDeclaredField("lock").apply { isAccessible = true }.get(null)) {
                held.forEach { System.err.println("Thrown after an earlier test had ended: ${(it as Throwable).stackTraceToString()}") }
                held.clear()
            }
        }
    }

    /** Prints what was on screen when a test failed, for runs that leave nothing else to look at (CI). */
    private inner class ScreenOnFailure : TestRule {
        override fun apply(base: Statement, description: Description) = object : Statement() {
            override fun evaluate() = try {
                base.evaluate()
            } catch (failure: Throwable) {
                runCatching { System.err.println("Screen when ${description.methodName} failed:\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)) }
                throw failure
            }
        }
    }

    /** Waits until [text] shows (in any window) and returns the first node holding it. */
    fun await(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000): SemanticsNodeInteraction {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        return compose.onAllNodes(hasText(text, substring), useUnmergedTree = true).onFirst()
    }

    /** Taps [text] once the screen has settled (a screen still moving in may let the tap go by). */
    fun click(text: String) {
        await(text)
        compose.waitForIdle()
        await(text).performClick()
        compose.waitForIdle()
    }

    /** Types into the text field that shows [label]. */
    fun type(label: String, text: String) {
        await(label)
        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true)).onFirst().performTextInput(text)
    }

    fun logIn(email: String = "partner@hotel.example", password: String = "partner123") {
        type(EMAIL, email)
        type(PASSWORD, password)
        click(SIGN_IN)
    }

    /** Opens a tab of the main screen's bar by its icon (the label sits at the bar's lower edge). */
    fun openTab(name: String) {
        await(name)
        val shown = texts()
        // A tap while the app is still settling after sign-in may be undone by it: tapped again until the screen changes.
        compose.waitUntil(15_000) {
            compose.onNodeWithContentDescription(name).performClick()
            compose.waitForIdle()
            !texts().containsAll(shown)
        }
    }

    private fun texts() = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
        .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }.toSet()

    private object StopKoin : TestRule {
        override fun apply(base: Statement, description: Description) = object : Statement() {
            override fun evaluate() = try {
                forgetComposeKoin()
                base.evaluate()
            } finally {
                stopAppWork()
                stopKoin()
                forgetIntercom()
            }
        }

        /**
         * The app's own coroutines and Amplitude's end with the test, as they end with the process on a
         * device: left running, they reach the torn-down test environment and fail the tests after.
         */
        private fun stopAppWork() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            (ExtranetApp::class.java.getDeclaredField("applicationScope").apply { isAccessible = true }.get(app) as CoroutineScope).cancel()
            val amplitude = GlobalContext.getOrNull()?.getOrNull<AmplitudeAnalytics>() ?: return
            val client = AmplitudeAnalytics::class.java.getDeclaredField("client").apply { isAccessible = true }.get(amplitude) as Amplitude
            client.amplitudeScope.cancel()
            // A task already running (a connectivity check) finishes while the test's environment still stands.
            listOf(client.amplitudeDispatcher, client.networkIODispatcher, client.storageIODispatcher).forEach {
                ((it as? ExecutorCoroutineDispatcher)?.executor as? ExecutorService)?.run {
                    shutdown()
                    awaitTermination(5, TimeUnit.SECONDS)
                }
            }
        }

        /** Intercom keeps the app it was first given for the whole JVM: the next test's app starts it anew. */
        private fun forgetIntercom() {
            listOf(Intercom::class.java, Injector::class.java).forEach { it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
        }

        /**
         * Koin's compose helpers keep the first Koin (and root scope) they were given for the whole
         * JVM; each test's app starts its own (before the rules run), so they are pointed at it.
         */
        @OptIn(KoinInternalApi::class)
        private fun forgetComposeKoin() = listOf(LocalKoinApplication, LocalKoinScope).forEach { local ->
            val holder = CompositionLocal::class.java.getMethod("getDefaultValueHolder\$runtime_release").invoke(local)
            val lazy = holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.get(holder) as Lazy<*>
            if (lazy.isInitialized()) (lazy.value as ComposeContextWrapper<*>).resetValue()
        }
    }

    /**
     * ProcessLifecycleOwner is a static that androidx.startup attaches once, to the first test's
     * Application: it is attached to each test's app before its activity starts, as in a new process
     * (so the app sees itself come to the foreground), and loses the observers of the app before.
     */
    private object ProcessLifecycle : ExternalResource() {
        private val owner = ProcessLifecycleOwner.get() as ProcessLifecycleOwner

        private fun set(vararg fields: Pair<String, Any>) = fields.forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }

        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            val callbacks = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }.get(app)
            if ((callbacks as List<*>).any { it!!.javaClass.name.startsWith(ProcessLifecycleOwner::class.java.name) }) return
            set("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)
            ProcessLifecycleOwner::class.java.getMethod("attach\$lifecycle_process_release", Context::class.java).invoke(owner, app)
        }

        override fun after() = set("registry" to LifecycleRegistry(owner))
    }

    /** Scrolls the first lazy list on screen until a node shows [text]. */
    fun scrollTo(text: String) {
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText(text))
    }

    /**
     * On a device, composition effects resume on the main thread; the compose test environment
     * resumes them on the thread that woke them (a view model's IO coroutine sending a signal that
     * an effect navigates on). Here those are handed to the main looper, as on a device.
     */
    private inner class EffectsOnMainThread : TestRule {
        override fun apply(base: Statement, description: Description) = object : Statement() {
            override fun evaluate() {
                val interceptor = listOf("environment", "recomposerContinuationInterceptor", "delegate")
                    .fold<String, Any>(compose) { owner, name -> owner.field(name) }
                interceptor.javaClass.getDeclaredField("parentDispatcher").apply { isAccessible = true }
                    .set(interceptor, MainLooperDispatcher)
                base.evaluate()
            }
        }

        private fun Any.field(name: String): Any = generateSequence<Class<*>>(javaClass) { it.superclass }
            .firstNotNullOf { type -> type.declaredFields.firstOrNull { it.name == name } }
            .apply { isAccessible = true }.get(this)!!
    }

    /** Runs on at once on the main thread, as the test environment does; posts to it from elsewhere. */
    private object MainLooperDispatcher : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) block.run() else Handler(Looper.getMainLooper()).post(block)
        }
    }

    /** Another app on the device takes the intents [filter] matches (as a default activity). */
    fun installAppFor(filter: IntentFilter) {
        val other = ComponentName("org.example.other", "org.example.other.Main")
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        shadowOf(compose.activity.packageManager).apply {
            addActivityIfNotPresent(other)
            addIntentFilterForActivity(other, filter)
        }
    }

    /** The user has let the app post notifications, so it asks no more. */
    fun allowNotifications() {
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    companion object {
        const val EMAIL = "Email"
        const val PASSWORD = "Password"
        const val SIGN_IN = "Log in"
    }
}
