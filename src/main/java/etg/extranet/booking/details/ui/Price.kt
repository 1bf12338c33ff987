/*
 * Holds a booking's price figures as preformatted strings with its payment model; any nullable
 * field may be absent.
 */
package etg.extranet.booking.details.ui

import etg.extranet.network.booking.model.PaymentModel

data class Price(
    val base: String,
    val guruDiscount: String?,
    val guruLevel: Int?,
    val earlyCheckInPrice: String?,
    val lateCheckOutPrice: String?,
    val paymentModel: PaymentModel,
    val baseWithUpsells: String,
    val baseWithUpsellsAndCommission: String?,
)
