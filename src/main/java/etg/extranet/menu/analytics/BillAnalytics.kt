/*
 * Reports bills-screen actions to Amplitude. Each method passes a fixed event name, plus a
 * property map where there is one, straight to AmplitudeAnalytics.track.
 */
package etg.extranet.menu.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

class BillAnalytics(private val amplitude: AmplitudeAnalytics) {
    /**
     * The hotel ID may be null. It goes into the property map unchanged.
     */
    fun onMenuBillScreenOpened(hotelId: Int?) =
        amplitude.track(eventName = "Bill Screen",
            properties = mapOf("Hotel ID" to hotelId))

    fun onMenuBillTypeSwitched(kind: String) =
        amplitude.track(eventName = "Bills Screen \u2014 Switch Bill Type",
            properties = mapOf("Bill Type" to kind))

    fun onMenuBillDocumentDownload(billId: String?, docType: String) =
        amplitude.track(eventName = "Bills Screen \u2014 Download Document",
            properties = mapOf("Bill ID" to billId,
                "Document Type" to docType))

    fun onMenuBillNoPDFApp() =
        amplitude.track(eventName = "Bills Screen \u2014 PDF preview error")
}
