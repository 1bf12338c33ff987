/*
 * Bill payment states: agency or merchant, paid or unpaid, each with a date string; Canceled
 * carries no date.
 */
package etg.extranet.menu.ui.bills.models

sealed class PaymentStatus {

    data class AgencyPayed(val date: String) : PaymentStatus()

    data class AgencyUnpaid(val date: String) : PaymentStatus()

    data class MerchantPayed(val date: String) : PaymentStatus()

    data class MerchantUnpaid(val date: String) : PaymentStatus()

    data object Canceled : PaymentStatus()
}
