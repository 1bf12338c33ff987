/*
 * Bundles one booking's details for display into an immutable value, with amounts kept as strings
 * beside a separate currency.
 */
package etg.extranet.booking.details.ui

import etg.extranet.booking.details.model.GuruBenefitsDetails
import etg.extranet.network.booking.model.Bedding
import etg.extranet.network.booking.model.PaxGroup
import etg.extranet.network.booking.model.PaymentModel

/**
 * Payment model, deposit type and on-site amount may be null; showCancelBooking is false unless
 * set.
 */
internal data class Details(
    val paxGroups: List<PaxGroup>,
    val roomCategory: String,
    val ratePlanName: String,
    val beddings: List<Bedding>,
    val extraBedsCount: Int,
    val meal: String,
    val price: String,
    val paymentModel: PaymentModel?,
    val guruBenefits: List<GuruBenefitsDetails>,
    val guruLevel: Int,
    val depositType: DepositType?,
    val amountPayableOnSite: String?,
    val currency: String,
    val showCancelBooking: Boolean = false,
)
