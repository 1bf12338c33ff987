/*
 * Checks that Robolectric starts the manifest's VelbetorApp, then waits through the rule for the
 * login screen's sign-in, email and registration texts.
 */
package ru.velbetor.extranet

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts as Android starts it: VelbetorApp from the manifest, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
class VelbetorAppTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun `logged out, the app starts on the login screen`() {
        // Without an application set in @Config, Robolectric builds the one the manifest names, so
        // this fails if the manifest names another class.
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is VelbetorApp)
        app.await(AppRule.SIGN_IN)
        app.await(AppRule.EMAIL)
        app.await("Register your property")
    }
}
