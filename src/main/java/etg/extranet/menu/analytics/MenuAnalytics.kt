/*
 * Sends menu-screen events to Amplitude: opening the screen, changing the language and changing
 * measurement units. The units event sends a lowercase code, not the enum itself.
 */
package etg.extranet.menu.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.user.scope.model.UnitSystem

class MenuAnalytics(private val amplitude: AmplitudeAnalytics) {

    fun onMenuScreenOpened() {
        amplitude.track("Menu Screen")
    }

    fun onChangeLanguage(languageCode: String) {
        amplitude.track(
            eventName = "Menu Screen \u2014 Change Language",
            properties = mapOf("New Language" to languageCode)
        )
    }

    fun onChangeMeasurementUnits(unitSystem: UnitSystem) {
        // This when has no else branch, so it must be exhaustive. A new UnitSystem value stops
        // this from compiling until the value gets its own code.
        val code = when (unitSystem) {
            UnitSystem.METRIC -> "metric"
            UnitSystem.IMPERIAL -> "imperial"
        }
        amplitude.track(
            eventName = "Menu Screen \u2014 Change Measurement Units",
            properties = mapOf("New Measurement Units" to code)
        )
    }
}
