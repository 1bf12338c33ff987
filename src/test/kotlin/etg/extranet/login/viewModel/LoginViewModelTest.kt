/*
 * Builds LoginViewModel with its analytics over a Robolectric storage and checks its email and
 * password flags. typed passes one string through onEnterEmail and reads isEmailValid right
 * afterwards, which shows the lenient check applied while typing. onSignIn then applies the strict
 * check and leaves isTryingToLogin false whenever a field fails.
 */
package etg.extranet.login.viewModel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.repository.DomainUidRepository
import etg.extranet.entry.app.config.ETGAmplitudeConfiguration
import etg.extranet.login.analytics.LoginAnalytics
import etg.extranet.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.storage.Storage

/** The sign-in form: email checked leniently while typed and strictly on sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val storage = Storage(context, "app_storage") {}
    private val model = LoginViewModel(
        LoginAnalytics(AmplitudeAnalytics(context, ETGAmplitudeConfiguration("etg"), DomainUidRepository(storage), UserRepository(storage)))
    )

    private fun typed(email: String): Boolean {
        model.onEnterEmail(email)
        return model.isEmailValid.value
    }

    @Test
    fun `a half-typed email shows no error, a wrong character or an incomplete address on sign-in does`() {
        // While typing, empty input, a name without @ and an address without a domain dot all
        // pass. A space, or nothing before @, fails at once.
        assertEquals(
            listOf(true, true, true, false, false),
            listOf("", "john", "john@mail", "jo hn", "@mail").map(::typed)
        )

        model.onEnterEmail("john@mail")
        model.onEnterPassword("secret")
        // On sign-in the same address without a dot fails, and no login starts.
        model.onSignIn()
        assertFalse(model.isEmailValid.value)
        assertFalse(model.isTryingToLogin.value)

        // Spaces around the email are accepted, but a password made only of spaces is not.
        model.onEnterEmail("  john.doe@mail.com ")
        model.onEnterPassword("   ")
        model.onSignIn()
        assertEquals(true to false, model.isEmailValid.value to model.isPasswordValid.value)
        assertFalse(model.isTryingToLogin.value)
    }
}
