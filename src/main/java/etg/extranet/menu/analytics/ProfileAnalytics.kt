/*
 * Sends the profile screen's open and log-out events to Amplitude, with no properties.
 */
package etg.extranet.menu.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

class ProfileAnalytics(private val amplitude: AmplitudeAnalytics) {
    fun onProfileScreenOpened() = amplitude.track("Profile Screen")
    fun onLogout() = amplitude.track("Profile Screen \u2014 Log Out")
}
