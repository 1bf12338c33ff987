/*
 * Defines the action sheets: a payment-error report carrying reasons (all enum values by default),
 * or a no-show sheet.
 */
package etg.extranet.booking.details.ui

import etg.extranet.network.booking.model.PaymentErrorReason

internal sealed class ActionSheet {
    data class PaymentErrorReport(
        val items: List<PaymentErrorReason> = PaymentErrorReason.values().toList(),
    ) : ActionSheet()
    data object NoShow : ActionSheet()
}
