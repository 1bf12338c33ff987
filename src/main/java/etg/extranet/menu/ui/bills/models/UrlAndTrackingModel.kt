/*
 * Pairs a URL string with a tracking name string.
 */
package etg.extranet.menu.ui.bills.models

data class UrlAndTrackingModel(val url: String, val trackingName: String)
