/*
 * Builds TwoFactorLoginViewModel from saved arguments and a Koin that holds only an
 * SmsIntentRepository, then drives it through the main looper. The Koin start in init must come
 * before the model property, because property initializers and init blocks run in the order they
 * appear. stopKoin after each test lets the next test instance start a fresh Koin. Time passes
 * only when the test idles the looper, so the countdown can be stepped second by second.
 */
package etg.extranet.login.viewModel

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.repository.DomainUidRepository
import etg.extranet.core.presentation.ParametersRepository
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.entry.app.config.ETGAmplitudeConfiguration
import etg.extranet.login.analytics.TwoFactorAnalytics
import etg.extranet.login.model.TwoFactorArgs
import etg.extranet.login.sms.LoginCodeBroadcastReceiver
import etg.extranet.login.sms.SmsIntentRepository
import etg.extranet.network.auth.model.login.TwoFactorDestination
import etg.extranet.user.UserRepository
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.velbetor.storage.Storage

/** The 2FA screen's model: arguments, the resend countdown, typed codes and the SMS consent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TwoFactorLoginViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val storage = Storage(context, "app_storage") {}

    /**
     * The single SmsIntentRepository here is the only link between LoginCodeBroadcastReceiver and
     * the model in the last test.
     */
    init {
        startKoin { modules(module { single { SmsIntentRepository() } }) }
    }

    private val model = TwoFactorLoginViewModel(
        ExtractParametersUseCase(
            SavedStateHandle(mapOf("extra_parameters" to TwoFactorArgs("a@b.cd", "+7 *** 12", "uuid", TwoFactorDestination.PHONE))),
            ParametersRepository(),
        ),
        TwoFactorAnalytics(AmplitudeAnalytics(context, ETGAmplitudeConfiguration("etg"), DomainUidRepository(storage), UserRepository(storage))),
    )

    /**
     * Stops the global Koin so that the next test's init can start it again; Koin refuses a second
     * start while one is running.
     */
    @After
    fun stop() = stopKoin()

    /**
     * Advances the main looper clock and runs every task that falls due in that time.
     */
    private fun after(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun `resending is offered once the 30 second countdown has run out`() {
        assertEquals("+7 *** 12" to TwoFactorDestination.PHONE, model.destination.value to model.method.value)
        // One second in, the display reads 0 : 30. After 28 more seconds it reads 0 : 02, so it
        // drops by one each second.
        after(1)
        assertEquals("0 : 30", model.remainingTime.value)
        after(28)
        assertEquals("0 : 02", model.remainingTime.value)
        assertFalse(model.resendAvailable.value)
        // Thirty seconds in, resending becomes available and the remaining time is cleared to
        // null.
        after(1)
        assertTrue(model.resendAvailable.value)
        assertNull(model.remainingTime.value)
    }

    @Test
    fun `a partly typed code is kept without checking it`() {
        model.onCodeChanged("12")
        assertEquals("12", model.code.value)
        // validationInProgress stays false, so two digits do not start a check.
        assertFalse(model.validationInProgress.value)
    }

    @Test
    fun `an SMS without a four-digit code leaves the typed code alone`() {
        model.onCodeChanged("12")
        // This text has no four-digit run, so no code is taken from it and the typed 12 stays.
        model.parseSmsCode("Your code is on its way")
        assertEquals("12", model.code.value)
    }

    @Test
    fun `the consent intent of a received SMS reaches the screen`() {
        val consent = Intent("consent")
        // Calls the receiver directly with a success status and a consent intent, as an SMS
        // Retriever broadcast would carry them.
        LoginCodeBroadcastReceiver().onReceive(
            context,
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent),
        )
        // Runs the work posted to the main thread, so that the intent reaches the model's state.
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame checks that the very intent object reaches the model, not merely an equal
        // one.
        assertSame(consent, model.smsRequestBundle.value)
    }
}
