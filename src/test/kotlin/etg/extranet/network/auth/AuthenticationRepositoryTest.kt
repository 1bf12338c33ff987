/*
 * Checks how AuthenticationRepository stores bearer tokens in an AuthScope-backed Storage, and how
 * tryToLoadTokens reads them back. A token saved with a lifetime in seconds reports isExpired once
 * that lifetime has passed, so a lifetime of 0 is expired at once. tryToLoadTokens gets a server
 * config whose host cannot be reached, so it can return only tokens that need no server call.
 */
package etg.extranet.network.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.auth.scope.AuthScope
import etg.extranet.network.client.tryToLoadTokens
import etg.extranet.network.subservice.handler.UserHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.storage.Storage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticationRepositoryTest {

    private val repository = AuthenticationRepository(
        Storage(ApplicationProvider.getApplicationContext(), "app_storage") { registerScope(::AuthScope) }
    )

    /** Points at a host that is never reached: only expired tokens go to the server. */
    private val server = object : ServerConfigProvider {
        override val host = "unreachable.invalid"
        // One second keeps any attempt to reach the host short.
        override val timeoutInSeconds = 1L
        override val userHandlers = emptyList<UserHandler>()
        override suspend fun provideUserAgent() = "test"
    }

    @Test
    fun `a token is expired once its lifetime has passed`() = runBlocking {
        repository.saveAuthToken("access", "refresh", expiresInSeconds = 3600)
        assertFalse(repository.getBearerTokens()!!.isExpired)
        // A fresh token comes back from tryToLoadTokens unchanged, with no server involved.
        assertEquals("access", tryToLoadTokens(repository, server)?.accessToken)

        repository.saveAuthToken("access", "refresh", expiresInSeconds = 0)
        assertTrue(repository.getBearerTokens()!!.isExpired)
    }

    @Test
    fun `no tokens are loaded after logout`() = runBlocking {
        repository.saveAuthToken("access", "refresh", expiresInSeconds = 3600)
        // Logout removes the saved tokens, so both reads below are null.
        repository.removeAuthInformation()

        assertNull(repository.getBearerTokens())
        assertNull(tryToLoadTokens(repository, server))
    }
}
