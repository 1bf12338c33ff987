/*
 * Reports rates-and-rooms screen events to Amplitude through the injected AmplitudeAnalytics, with
 * each method tracking one fixed event name.
 */
package etg.extranet.rooms.and.rates.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

class RoomsAndRatesAnalytics(private val amplitude: AmplitudeAnalytics) {
    fun onRatesAndRoomsScreenOpened() {
        amplitude.track(eventName = "Rates And Rooms Screen")
    }

    fun onRatesAndRoomsButtonClicked() {
        amplitude.track(eventName = "Rates And Room Screen — Open Site")
    }

    /**
     * This overload shares the no-argument method's name, but passing a tab sends the tab-switch
     * event, with the tab under "New Tab".
     */
    fun onRatesAndRoomsScreenOpened(tab: String) {
        amplitude.track(eventName = "Rates And Rooms Screen — Switch Tab", mapOf("New Tab" to tab))
    }
}
