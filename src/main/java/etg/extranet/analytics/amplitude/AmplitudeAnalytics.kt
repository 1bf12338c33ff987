/*
 * Wraps an Amplitude client that records events and keeps user properties current. The brand is
 * set once when the client is built, initialize adds the domain uid from DomainUidRepository, and
 * observeDataForAnalytics keeps the email in step with the user flow.
 */
package etg.extranet.analytics.amplitude

import android.content.Context
import com.amplitude.android.Amplitude
import com.amplitude.core.events.Identify
import etg.extranet.analytics.repository.DomainUidRepository
import etg.extranet.user.UserRepository
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class AmplitudeAnalytics(
    context: Context,
    configuration: AmplitudeConfiguration,
    private val domainUidRepository: DomainUidRepository,
    private val userRepository: UserRepository,
) {

    private val client: Amplitude = Amplitude(
        configuration.apiKey,
        context.applicationContext,
    ) {
    }.also {
        it.identify(Identify().set(BRAND_PROP, configuration.brand))
    }

    suspend fun initialize() {
        setupUid()
    }

    /**
     * Doesn't return until the user flow completes, so it needs its own coroutine rather than
     * being awaited inline.
     */
    suspend fun observeDataForAnalytics() {
        observeUserEmail()
    }

    fun track(eventName: String, properties: Map<String, Any?>? = null) {
        client.track(eventName, properties)
    }

    private suspend fun observeUserEmail() {
        userRepository.observeUser()
            .map { it?.email }
            .distinctUntilChanged()
            .collect { email ->
                val identify = Identify()
                if (email != null) {
                    identify.set(EMAIL_PROP, email)
                } else {
                    // A null email clears the property instead of leaving the previous address
                    // attached.
                    identify.unset(EMAIL_PROP)
                }
                client.identify(identify)
            }
    }

    private suspend fun setupUid() {
        val uuid = domainUidRepository.obtainDomainUid()
        client.identify(Identify().set(DOMAIN_UID_PROP, uuid.toString()))
    }

    companion object {
        private const val DOMAIN_UID_PROP = "domain_uid"
        private const val EMAIL_PROP = "Email"
        private const val BRAND_PROP = "Brand"
    }
}
