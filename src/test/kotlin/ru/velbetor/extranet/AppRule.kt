package ru.velbetor.extranet

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import etg.extranet.entry.activity.MainActivity
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

/**
 * The app as it starts itself: the stand-in server, then VelbetorApp and MainActivity from the
 * manifest; Koin is stopped afterwards so that the next test's app can start it again.
 */
class AppRule(launch: Intent? = null) : TestRule {
    val compose = if (launch == null) createAndroidComposeRule<MainActivity>() else launchedWith(launch)

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(StandInServer()).around(StopKoin).around(StartupProvider).around(compose).apply(base, description)

    /** Waits until [text] shows (in any window) and returns the first node holding it. */
    fun await(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000): SemanticsNodeInteraction {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        return compose.onAllNodes(hasText(text, substring), useUnmergedTree = true).onFirst()
    }

    fun click(text: String) {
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

    private object StopKoin : TestRule {
        override fun apply(base: Statement, description: Description) = object : Statement() {
            override fun evaluate() = try {
                base.evaluate()
            } finally {
                stopKoin()
            }
        }
    }

    /** Scrolls the first lazy list on screen until a node shows [text]. */
    fun scrollTo(text: String) {
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText(text))
    }

    /** MainActivity started by [intent] (a deeplink), as Android starts it. */
    private fun launchedWith(intent: Intent) = AndroidComposeTestRule(ActivityScenarioRule<MainActivity>(intent)) { rule ->
        var activity: MainActivity? = null
        rule.scenario.onActivity { activity = it }
        activity!!
    }

    /**
     * Android creates the manifest's androidx.startup provider (process lifecycle, emoji, profile
     * installer) before the app runs; Robolectric creates no manifest provider, so it is made here.
     */
    private object StartupProvider : TestRule {
        override fun apply(base: Statement, description: Description) = object : Statement() {
            override fun evaluate() {
                val context = ApplicationProvider.getApplicationContext<Context>()
                Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
                base.evaluate()
            }
        }
    }

    companion object {
        const val EMAIL = "Email"
        const val PASSWORD = "Password"
        const val SIGN_IN = "Log in"
    }
}
