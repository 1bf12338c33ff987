/*
 * Holds an optional URL-and-tracking pair for each bill document kind, and each may be null.
 */
package etg.extranet.menu.ui.bills.models

data class DocumentLinksDisplayModel(
  val bill: UrlAndTrackingModel?,
  val inv: UrlAndTrackingModel?,
  val p1: UrlAndTrackingModel?,
  val report: UrlAndTrackingModel?,
  val schf: UrlAndTrackingModel?,
  val unifiedDocument: UrlAndTrackingModel?,
)
