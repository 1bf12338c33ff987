/*
 * Pairs a list of bill items with its type and a tracking name.
 */
package etg.extranet.menu.ui.bills.models

data class BillTypedList(
  val billList: List<BillItemDisplayModel>,
  val type: BillType,
  val trackingName: String
)
