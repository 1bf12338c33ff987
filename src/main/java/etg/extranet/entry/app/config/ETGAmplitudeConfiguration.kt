/*
 * Amplitude settings that hold the brand given at construction and an API key computed lazily on
 * first access.
 */
package etg.extranet.entry.app.config

import etg.extranet.analytics.amplitude.AmplitudeConfiguration

const val AMPLITUDE_CONFIG_KEY = "amplitude_config_key"

class ETGAmplitudeConfiguration(
    override val brand: String
) : AmplitudeConfiguration {
    override val apiKey: String by lazy {
        "YOUR_AMPLITUDE_API_KEY"
    }
}
