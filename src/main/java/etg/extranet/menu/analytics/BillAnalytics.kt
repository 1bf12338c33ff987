package etg.extranet.menu.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

class BillAnalytics(private val amplitude: AmplitudeAnalytics) {
    /**
     * Event names and property keys are the Amplitude identifiers, so renaming them splits the
     * data. A null hotel ID is still sent as a property.
     */
    fun onMenuBillScreenOpened(hotelId: Int?) =
        amplitude.track(eventType = "Bill Screen",
            eventProperties = mapOf("Hotel ID" to hotelId))

    fun onMenuBillTypeSwitched(kind: String) =
        amplitude.track(eventType = "Bills Screen \u2014 Switch Bill Type",
            eventProperties = mapOf("Bill Type" to kind))

    fun onMenuBillDocumentDownload(billId: String?, docType: String) =
        amplitude.track(eventType = "Bills Screen \u2014 Download Document",
            eventProperties = mapOf("Bill ID" to billId,
                "Document Type" to docType))

    /**
     * Sent when no app can preview a bill PDF.
     */
    fun onMenuBillNoPDFApp() =
        amplitude.track(eventType = "Bills Screen \u2014 PDF preview error")
}
