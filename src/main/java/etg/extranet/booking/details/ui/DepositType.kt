/*
 * Deposit states: paid, unpaid, returned, or a prepayment due by a date; the amount, currency and
 * date are plain strings.
 */
package etg.extranet.booking.details.ui

internal sealed class DepositType {

    data class Paid(val amount: String, val currency: String) : DepositType()

    data class NotPaid(val amount: String, val currency: String) : DepositType()

    /**
     * Returned carries no amount or currency, unlike the other three states.
     */
    data object Returned : DepositType()

    data class PrepaymentUntil(val amount: String, val currency: String, val date: String) :
        DepositType()
}
