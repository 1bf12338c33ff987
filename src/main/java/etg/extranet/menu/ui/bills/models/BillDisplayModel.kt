/*
 * Groups bills for display as a list of typed bill lists.
 */
package etg.extranet.menu.ui.bills.models

data class BillDisplayModel(
  val billList: List<BillTypedList>,
)
