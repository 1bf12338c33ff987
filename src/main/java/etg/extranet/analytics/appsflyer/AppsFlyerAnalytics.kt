/*
 * Sets up AppsFlyer with the domain uid as customer user id and republishes deep link values as a
 * Flow of Uri. Links reach deeplinks only through the callback registered in initialize, while
 * forceDeeplinkProcessing hands an incoming intent to AppsFlyer.
 */
package etg.extranet.analytics.appsflyer

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.appsflyer.AppsFlyerLib
import etg.extranet.analytics.repository.DomainUidRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

class AppsFlyerAnalytics(
    private val domainUidRepository: DomainUidRepository,
) {
    /**
     * With no replay, only active collectors see a link; the single DROP_OLDEST slot makes tryEmit
     * always succeed, keeping the newest link when a collector lags.
     */
    private val deeplinkFlow = MutableSharedFlow<Uri>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val deeplinks: Flow<Uri>
        get() = deeplinkFlow.asSharedFlow()

    suspend fun initialize(application: Application) {
        try {
            val lib = AppsFlyerLib.getInstance()
            lib.init("YOUR_APPSFLYER_DEV_KEY", null, application)

            val uuid = domainUidRepository.obtainDomainUid()
            lib.setCustomerUserId(uuid.toString())

            lib.start(application)

            // Results lacking a deep link or its value are dropped without emitting.
            lib.subscribeForDeepLink { deeplinkResult ->
                val deepLinkValue = deeplinkResult
                    .let { it.deepLink }
                    ?.let { it.deepLinkValue }
                    ?: return@subscribeForDeepLink
                val deeplink = Uri.parse(deepLinkValue) ?: return@subscribeForDeepLink
                deeplinkFlow.tryEmit(deeplink)
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    fun forceDeeplinkProcessing(intent: Intent, context: Context) {
        // Let AppsFlyer process the deeplink
        AppsFlyerLib.getInstance().performOnDeepLinking(intent, context)
    }
}
