/*
 * Boots the app process: onCreate starts Koin with a root module and feature modules configured
 * from the subclass's customization, then starts Firebase and three analytics SDKs, plants a
 * Timber tree, starts Intercom and registers lifecycle observers. The order matters because every
 * injected property resolves lazily from the global Koin context, so nothing that reads one can
 * run before Koin is started. Subclasses supply only the customization, which turns into module
 * parameters.
 */
package etg.extranet.entry.app

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.appsflyer.AppsFlyerAnalytics
import etg.extranet.analytics.dengage.DEngageAnalytics
import etg.extranet.analytics.module.AnalyticsModule
import etg.extranet.availability.module.AvailabilityEditModule
import etg.extranet.booking.details.module.BookingDetailsScreenModule
import etg.extranet.booking.list.module.BookingListScreenModule
import etg.extranet.calendar.module.CalendarScreenModule
import etg.extranet.chat.module.BookingChatScreenScreenModule
import etg.extranet.core.di.CoreModule
import etg.extranet.deeplinking.DeeplinkProcessor
import etg.extranet.entry.app.config.Customization
import etg.extranet.entry.app.config.ETGAmplitudeConfiguration
import etg.extranet.entry.app.config.IntercomInitializer
import etg.extranet.login.module.LoginScreenModule
import etg.extranet.messages.di.MessagesModule
import etg.extranet.network.module.NetworkModule
import etg.extranet.notification.module.chatPushModule
import etg.extranet.notification.module.requestPermissionModule
import etg.extranet.notification.requestpermission.AppLifecycle
import etg.extranet.user.module.UserModule
import etg.extranet.main.di.MainScreenModule
import etg.extranet.hotel.module.HotelsScreenModule
import etg.extranet.hotel.categories.module.HotelsCategoriesScreenModule
import etg.extranet.menu.di.MenuScreenModule
import etg.extranet.config.module.ConfigModule
import etg.extranet.reviews.di.ReviewsScreenModule
import etg.extranet.guru.di.GuruScreenModule
import etg.extranet.rooms.and.rates.di.RoomsAndRatesModule
import etg.extranet.feedback.collector.di.FeedbackCollectorModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import ru.velbetor.language.LanguageManager
import ru.velbetor.language.LanguageManagerProvider
import ru.velbetor.language.LocalizedContext
import timber.log.Timber

abstract class ExtranetApp : Application(), LanguageManagerProvider {

    /**
     * SupervisorJob keeps one failed child, such as an analytics SDK, from cancelling the others.
     * Main.immediate runs launched code at once when already on the main thread, up to its first
     * suspension. The scope is never cancelled, so it lasts as long as the process.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * These inject() delegates are lazy and resolve on first access, which must come after
     * initializeKoin.
     */
    private val dEngageAnalytics: DEngageAnalytics by inject()
    private val amplitudeAnalytics: AmplitudeAnalytics by inject()
    private val appsFlyerAnalytics: AppsFlyerAnalytics by inject()
    private val deeplinkProcessor: DeeplinkProcessor by inject()
    private val intercomInitializer: IntercomInitializer by inject()

    /**
     * This is read while the Koin modules are built, so a subclass must provide it without relying
     * on Koin.
     */
    abstract val customization: Customization

    /**
     * Serves LanguageManagerProvider and is resolved lazily from Koin, like the fields above.
     */
    override val languageManager: LanguageManager by inject()

    override fun onCreate() {
        super.onCreate()
        // Koin goes first because each later step reads injected properties.
        initializeKoin()
        initializeAnalytics()
        initializeLogger()
        initIntercom()
        observeAppLifecycle()
    }

    /**
     * onCreate runs on the main thread, so the immediate dispatcher starts initIntercom right
     * away. The returned Job is ignored.
     */
    private fun initIntercom() = applicationScope.launch(Dispatchers.Main.immediate) {
        intercomInitializer.initIntercom(this@ExtranetApp, customization)
    }

    private fun initializeLogger() {
        Timber.plant(CrashlyticsLoggerTree())
    }

    private fun initializeAnalytics() {
        // Firebase is set up before any analytics coroutine starts and before the logger tree is
        // planted.
        Firebase.initialize(this)

        initializeAmplitude()
        initializeExponea()
        initializeAppsFlyer()
    }

    private fun initializeExponea() {
        // Inside this coroutine, observeDataForAnalytics runs only after initialize returns. Each
        // SDK has its own coroutine, so one that suspends does not hold up the others.
        applicationScope.launch {
            dEngageAnalytics.initialize()

            dEngageAnalytics.observeDataForAnalytics()
        }
    }

    private fun initializeAmplitude() {
        applicationScope.launch {
            amplitudeAnalytics.initialize()
            amplitudeAnalytics.observeDataForAnalytics()
        }
    }

    private fun initializeAppsFlyer() {
        applicationScope.launch {
            appsFlyerAnalytics.initialize(this@ExtranetApp)
            // collect keeps this coroutine suspended while the flow is active and hands each
            // emitted deeplink to the processor in order.
            appsFlyerAnalytics.deeplinks.collect {
                deeplinkProcessor.process(it)
            }
        }
    }

    private fun observeAppLifecycle() {
        // The process-level observer sees the whole app move between foreground and background.
        // AppLifecycle gets callbacks for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        registerActivityLifecycleCallbacks(AppLifecycle)
    }

    private fun initializeKoin() {
        // The same availabilityCustomization goes to three modules, and userBrand goes to the
        // root, user and guru modules, so changing one of these fields affects several screens.
        startKoin {
            modules(
                RootModule(
                    context = this@ExtranetApp,
                    appName = customization.appName,
                    appVersion = customization.appVersion,
                    serverHost = customization.appServerHost,
                    webHost = customization.appWebHost,
                    userAppBrand = customization.userBrand,
                    linkToAnotherApp = customization.linkToAnotherRegionApp,
                    colorScheme = customization.colorScheme
                ),
                NetworkModule,
                CoreModule,
                UserModule(customization.userBrand),
                AnalyticsModule(
                    ETGAmplitudeConfiguration(customization.amplitudeAppName),
                    customization.dEngageConfiguration
                ),
                LoginScreenModule(customization.loginScreenCustomization),
                MainScreenModule(),
                BookingListScreenModule(),
                BookingDetailsScreenModule(),
                BookingChatScreenScreenModule,
                HotelsScreenModule(customization.availabilityCustomization),
                HotelsCategoriesScreenModule(customization.availabilityCustomization),
                CalendarScreenModule,
                MenuScreenModule(customization.menuScreenCustomization),
                AvailabilityEditModule(customization.availabilityCustomization),
                ConfigModule,
                chatPushModule,
                MessagesModule,
                requestPermissionModule,
                ReviewsScreenModule,
                GuruScreenModule(customization.guruCustomization, customization.userBrand),
                RoomsAndRatesModule(
                    customization = customization.roomsAndRatesCustomization,
                ),
                FeedbackCollectorModule,
            )

            // This runs after the modules are loaded, so koin.get() can already resolve
            // LanguageManager. The Android context Koin hands out is the localized wrapper, not
            // the bare Application.
            androidContext(
                LocalizedContext(
                    base = this@ExtranetApp,
                    languageManager = koin.get()
                )
            )
        }
    }
}
