/*
 * Builds the app's root Koin module from launch-time values such as hosts, brand and colour
 * scheme, binding app-wide singletons and the entry view models. Koin creates each single lazily
 * on first request and then reuses it. Bindings resolve each other through get(), so
 * UserRepository, HotelsRepository and ObserveIsAccountBrandRightUseCase must be bound by another
 * loaded module or resolution throws. Storage and deeplink bindings are split into the private
 * extension functions at the end.
 */
package etg.extranet.entry.app

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

import androidx.preference.PreferenceManager

import etg.extranet.appdeeplinks.AppDeeplink
import etg.extranet.appdeeplinks.bills.BillsDeeplinkExtractor
import etg.extranet.appdeeplinks.booking.chat.BookingChatDeeplinkExtractor
import etg.extranet.appdeeplinks.booking.details.BookingDetailsDeeplinkExtractor
import etg.extranet.deeplinking.DeeplinkProcessor
import etg.extranet.entry.analytics.RegionalForceUpdateAnalytics
import etg.extranet.entry.app.config.DefaultNetworkConfig
import etg.extranet.entry.app.config.IntercomInitializer
import etg.extranet.entry.device.NetworkDeviceEnvironment
import etg.extranet.entry.viewModel.EntryViewModel
import etg.extranet.entry.viewModel.RegionalForceUpdateViewModel
import etg.extranet.network.ServerConfigProvider
import etg.extranet.uikit.theme.AppColorScheme
import etg.extranet.user.HotelsRepository
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.model.UserAppBrand
import etg.extranet.user.usecase.ObserveIsAccountBrandRightUseCase
import etg.extranet.user.scope.UserScope
import etg.extranet.network.auth.scope.AuthScope
import etg.extranet.analytics.repository.scope.AnalyticsScope
import etg.extranet.notification.chat.PushCounterScope
import etg.extranet.notification.requestpermission.ScreenVisitScope
import etg.extranet.feedback.collector.repository.FeedbackCollectorStorageScope

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

import ru.velbetor.language.LanguageManager
import ru.velbetor.language.storage.AppLanguageScope
import ru.velbetor.storage.Storage

fun RootModule(
    context: Context,
    appName: String,
    appVersion: String,
    serverHost: String,
    webHost: String,
    userAppBrand: UserAppBrand,
    linkToAnotherApp: Uri,
    colorScheme: AppColorScheme,
) = module {
    single<AppColorScheme> { colorScheme }

    // get() here resolves a Context from the container rather than using the context parameter, so
    // a Context binding must exist.
    single<SharedPreferences> {
        PreferenceManager.getDefaultSharedPreferences(get())
    }
    // This unqualified binding targets serverHost and is what any plain
    // get<ServerConfigProvider>() returns.
    single<ServerConfigProvider> {
        DefaultNetworkConfig(
            appName = appName,
            appVersion = appVersion,
            serverHost = serverHost,
            environment = NetworkDeviceEnvironment(
                context = get(),
                sharedPreferences = get<SharedPreferences>(),
            ),
            userRepository = get<UserRepository>(),
            hotelsRepository = get<HotelsRepository>()
        )
    }
    // This binding differs from the one above only in using webHost. Consumers must ask with
    // named("WebConfig"), or they silently get the serverHost config. Each config builds its own
    // NetworkDeviceEnvironment over the shared SharedPreferences.
    single<ServerConfigProvider>(named("WebConfig")) {
        DefaultNetworkConfig(
            appName = appName,
            appVersion = appVersion,
            serverHost = webHost,
            environment = NetworkDeviceEnvironment(
                context = get(),
                sharedPreferences = get<SharedPreferences>(),
            ),
            userRepository = get<UserRepository>(),
            hotelsRepository = get<HotelsRepository>()
        )
    }
    singleAppStorage(context)

    deeplinks()
    // singleOf fills every constructor parameter from the container.
    singleOf(::LanguageManager)
    singleOf(::IntercomInitializer)
    singleOf(::RegionalForceUpdateAnalytics)

    viewModelOf(::EntryViewModel)
    // This is a lambda rather than viewModelOf because userAppBrand and linkToAnotherApp are plain
    // parameters with no container binding.
    viewModel {
        RegionalForceUpdateViewModel(
            observeIsAccountBrandRightUseCase = get<ObserveIsAccountBrandRightUseCase>(),
            analytics = get<RegionalForceUpdateAnalytics>(),
            userAppBrand = userAppBrand,
            linkToAnotherApp = linkToAnotherApp,
        )
    }
}

/**
 * The Storage singleton is built from the passed context directly, under the file name
 * "app_storage".
 */
private fun Module.singleAppStorage(context: Context) {
    single<Storage> {
        Storage(
            context = context,
            storageName = "app_storage",
        ) {
            // Each registerScope passes a scope constructor to the Storage builder.
            registerScope(::AppLanguageScope)
            registerScope(::UserScope)
            registerScope(::AuthScope)
            registerScope(::AnalyticsScope)
            registerScope(::PushCounterScope)
            registerScope(::ScreenVisitScope)
            registerScope(::FeedbackCollectorStorageScope)
        }
    }
}

/**
 * Each parsedBy line pairs one AppDeeplink with the extractor that parses it.
 */
private fun Module.deeplinks() {
    single<DeeplinkProcessor> {
        DeeplinkProcessor {
            AppDeeplink.bills.parsedBy(BillsDeeplinkExtractor())
            AppDeeplink.bookingDetails.parsedBy(BookingDetailsDeeplinkExtractor())
            AppDeeplink.bookingChat.parsedBy(BookingChatDeeplinkExtractor())
        }
    }
}
