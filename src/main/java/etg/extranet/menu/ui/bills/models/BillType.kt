/*
 * Tags a bill group as payouts or for payment, each variant carrying a string resource for its
 * title.
 */
package etg.extranet.menu.ui.bills.models

import androidx.annotation.StringRes

sealed class BillType(
  @StringRes open val titleRes: Int
) {
  data class Payouts(@StringRes override val titleRes: Int) : BillType(titleRes)
  data class ForPayment(@StringRes override val titleRes: Int) : BillType(titleRes)
}
