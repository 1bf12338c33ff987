/*
 * Carries one bill's display values as ready strings, while the number, date, payment status and
 * document links may be null.
 */
package etg.extranet.menu.ui.bills.models

data class BillItemDisplayModel(
  val amount: String,
  val paymentModel: String,
  val billMonthAndYear: String,
  val billNumber: String?,
  val billDate: String?,
  val paymentStatus: PaymentStatus?,
  val kindText: String,
  val isAgency: Boolean,
  val documentLinks: DocumentLinksDisplayModel?,
)
