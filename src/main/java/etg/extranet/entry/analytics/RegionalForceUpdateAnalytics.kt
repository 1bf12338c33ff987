/*
 * Sends Amplitude events for the brand redirect screen: one when it opens and one for each of its
 * log out and install app buttons.
 */
package etg.extranet.entry.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

class RegionalForceUpdateAnalytics(
    private val amplitude: AmplitudeAnalytics,
) {

    fun onRegionalForceUpdateOpened() {
        amplitude.track("Brand Redirect Screen")
    }

    fun onLogout() {
        amplitude.track("Brand Redirect Screen — Log Out")
    }

    fun onInstall() {
        amplitude.track("Brand Redirect Screen — Install App Button")
    }
}
