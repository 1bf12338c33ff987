/*
 * Connects the Dengage SDK to app state. initialize sets the SDK up with the configured key, the
 * default locale and a device id taken from DomainUidRepository. observeDataForAnalytics then
 * mirrors the current user id into the SDK contact key, and userLogOut clears it.
 */
package etg.extranet.analytics.dengage

import android.content.Context

import com.dengage.sdk.Dengage

import etg.extranet.analytics.repository.DomainUidRepository
import etg.extranet.user.UserRepository

import java.util.Locale

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

class DEngageAnalytics(
    private val context: Context,
    private val configuration: DEngageConfiguration,
    private val domainUidRepository: DomainUidRepository,
    private val userRepository: UserRepository
) {

    private val currentLocale: String
        get() {
            val locale = Locale.getDefault()
            val language = locale.language.lowercase(Locale.ENGLISH)
            val country = locale.country.uppercase(Locale.ENGLISH)
            // For a default locale of English in the US this gives en_US; an empty country gives
            // en_.
            return "${language}_${country}"
        }

    suspend fun initialize() {
        initializeDEngage()
    }

    suspend fun observeDataForAnalytics() {
        observeUserId()
    }

    fun userLogOut() {
        Dengage.setContactKey(null)
    }

    private suspend fun initializeDEngage() {
        Dengage.init(context, configuration.fcmIntegrationKey)
        Dengage.setDevelopmentStatus(false)
        Dengage.setLanguage(currentLocale)
        val domainUid = domainUidRepository.obtainDomainUid()
        Dengage.setDeviceId(domainUid.toString())
    }

    /**
     * Null users or ids are skipped, so only userLogOut clears the key, and unchanged ids are not
     * sent again.
     */
    private suspend fun observeUserId() {
        userRepository
            .observeUser()
            .mapNotNull { it?.id?.toString() }
            .distinctUntilChanged()
            .collect { userId ->
                Dengage.setContactKey(userId)
            }
    }
}
