/*
 * Supplies the network layer's server settings: a fixed host, a 30-second timeout, handlers that
 * pass received user and hotel data to their repositories, and a User-Agent string. The User-Agent
 * combines app, device, screen-scale and identifier details. It is sanitized for header use and
 * cached behind a mutex, so later calls reuse it.
 */
package etg.extranet.entry.app.config

import android.os.Build

import etg.extranet.entry.device.NetworkDeviceEnvironment
import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.subservice.handler.UserHandler
import etg.extranet.user.HotelsRepository
import etg.extranet.user.UserRepository

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

const val APP_SERVER_HOST_CONFIG_KEY = "app_server_host_config_key"

class DefaultNetworkConfig internal constructor(
    private val appName: String,
    private val appVersion: String,
    private val serverHost: String,
    private val environment: NetworkDeviceEnvironment,
    userRepository: UserRepository,
    hotelsRepository: HotelsRepository
) : ServerConfigProvider {

    override val userHandlers: List<UserHandler> = listOf(
        UserHandler(userRepository::storeUser),
        UserHandler(hotelsRepository::storeHotels)
    )

    override val host: String
        get() = serverHost

    override val timeoutInSeconds: Long
        get() = TIMEOUT_SEC

    /**
     * An empty value means the string is not built yet. The assembled string always contains
     * literal text, so it is never empty once set.
     */
    private var cachedUserAgent: String = ""
    private val userAgentMutex = Mutex()

    // Builds the user agent once and caches it for later calls.
    override suspend fun provideUserAgent(): String = withContext(Dispatchers.Default) {
        // The lock makes concurrent first callers wait rather than each fetching the device and
        // advertising IDs and overwriting the cache.
        userAgentMutex.withLock {
            return@withLock if (cachedUserAgent.isNotEmpty()) {
                cachedUserAgent
            } else {
                val deviceModel = Build.MODEL
                val androidVersion = Build.VERSION.RELEASE
                // Locale.ENGLISH forces a '.' decimal separator whatever the device locale; for
                // example, a scale of 3.0 gives "3.00".
                val displayDpi = String.format(Locale.ENGLISH, "%.2f", environment.getScreenScale())
                val trace = environment.getDeviceId()
                val advertisingId = environment.getAdvertisingId()
                cachedUserAgent =
                    "$appName/$appVersion (android; $deviceModel; Android $androidVersion; Scale/$displayDpi) ASID $trace AID $advertisingId".removeUnsupportedHeaderChars()
                cachedUserAgent
            }
        }
    }

    // Replaces characters that are not allowed in an HTTP header value with '-'.
    private fun String.removeUnsupportedHeaderChars(): String {
        val extras = StringBuilder(length)
        for (c in this) {
            // Keeps tab and printable ASCII 0x20 to 0x7E. For example, a model "Pró" becomes
            // "Pr-", and newlines or DEL also turn into '-'.
            if (c == '\t' || ' ' <= c && c < '\u007f') {
                extras.append(c)
            } else {
                extras.append('-')
            }
        }
        return extras.toString()
    }

    companion object {
        private const val TIMEOUT_SEC = 30L
    }
}
