package etg.extranet.user.usecase

import android.app.Application
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import etg.extranet.config.AppConfigRepository
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.entry.app.config.DefaultNetworkConfig
import etg.extranet.entry.device.NetworkDeviceEnvironment
import etg.extranet.network.MobstranetService
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.auth.model.User
import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.network.model.user.Brand
import etg.extranet.user.HotelsRepository
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.UserScope
import etg.extranet.user.scope.model.UserAppBrand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.storage.Storage

/** The brand redirect: only for an account of the other brand, and not while the live setting says to ignore it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ObserveIsAccountBrandRightUseCaseTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val storage = Storage(context, "app_storage") { registerScope(::UserScope) }
    private val users = UserRepository(storage)
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    init {
        // The stored user is observed on the main dispatcher, which the blocking test thread would hold.
        Dispatchers.setMain(UnconfinedTestDispatcher())
    }

    @After
    fun resetMain() = Dispatchers.resetMain()

    /** Whether a VELBETOR app redirects an account of [brand], with the config the app last stored. */
    private fun redirects(brand: Brand, ignoreRedirect: Boolean): Boolean = runBlocking {
        users.storeUser(User(domainSign = brand))
        preferences.edit().putString(
            AppConfigRepository.PREF_CACHED_CONFIG,
            """{"live_settings":{"ignore_redirect_screen":{"enabled":$ignoreRedirect}},"support_phones":[]}""",
        ).commit()
        val network = DefaultNetworkConfig("app", "1", "host", NetworkDeviceEnvironment(context, preferences), users, HotelsRepository())
        val service = MobstranetService(AuthenticationRepository(storage), network, network, AvailabilityInMemoryRepository())
        val settings = ObserveSettingUseCase(AppConfigRepository(service, preferences))
        ObserveIsAccountBrandRightUseCase(users, UserAppBrand.VELBETOR, settings)().first()
    }

    @Test
    fun `an account of the other brand is redirected unless the redirect screen is ignored`() {
        assertEquals(
            listOf(true, false, false),
            listOf(redirects(Brand.ETG, false), redirects(Brand.ETG, true), redirects(Brand.VELBETOR, false)),
        )
    }
}
