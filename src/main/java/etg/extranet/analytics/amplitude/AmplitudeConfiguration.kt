/*
 * Supplies the Amplitude API key and the brand property value.
 */
package etg.extranet.analytics.amplitude

interface AmplitudeConfiguration {
    val apiKey: String
    val brand: String
}
