/*
 * Turns a bills network response into the bills screen's display model. Each Bill becomes a
 * BillItemDisplayModel, with amount and currency joined, a localized month name, and a formatted
 * date and payment status. Each item is then filed into the agency list or the merchant list by
 * its kind. The result always holds exactly two typed lists, agency first as bills to pay and
 * merchant second as payouts, even when either list is empty. Only agency bills get a number, a
 * creation date or a status. Dates use the dd.MM.yyyy pattern, and month names follow the device's
 * default locale.
 */
package etg.extranet.menu.mapper

import etg.extranet.menu.R
import etg.extranet.menu.ui.bills.models.BillDisplayModel
import etg.extranet.menu.ui.bills.models.BillItemDisplayModel
import etg.extranet.menu.ui.bills.models.BillType
import etg.extranet.menu.ui.bills.models.BillTypedList
import etg.extranet.menu.ui.bills.models.DocumentLinksDisplayModel
import etg.extranet.menu.ui.bills.models.PaymentStatus
import etg.extranet.menu.ui.bills.models.UrlAndTrackingModel
import etg.extranet.network.availability.model.Bill
import etg.extranet.network.availability.model.BillsResponse
import etg.extranet.network.availability.model.DocumentLinks
import java.time.LocalDate
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

class BillsDisplayModelMapper {

    private val displayTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    fun mapToBillDisplayModel(billsResponse: BillsResponse): BillDisplayModel {
        val agency = mutableListOf<BillItemDisplayModel>()
        val merchant = mutableListOf<BillItemDisplayModel>()
        billsResponse.bills.forEach { bill ->
            val billItemDisplayModel = BillItemDisplayModel(
                amount = "${bill.amount} ${bill.currencyCode}",
                paymentModel = bill.kind,
                billMonthAndYear = getBillMonthAndYear(billItemDisplay = bill),
                billNumber = formatNumber(billItemDisplay = bill),
                billDate = formatDate(billItemDisplay = bill),
                paymentStatus = getPaymentStatus(billItemDisplay = bill),
                kindText = bill.kind,
                isAgency = bill.isAgency,
                documentLinks = bill.documentLinks?.toDisplayModel()
            )

            // A bill whose kind is neither of the two constants is still mapped, but it lands in
            // no list, because this when has no else branch. Bills keep their response order, and
            // duplicates are not removed.
            when (bill.kind) {
                KIND_AGENCY -> agency.add(billItemDisplayModel)
                KIND_MERCHANT -> merchant.add(billItemDisplayModel)
            }
        }
        return BillDisplayModel(
            listOf(
                BillTypedList(
                    agency,
                    BillType.ForPayment(R.string.menu_bills_to_pay),
                    KIND_AGENCY
                ),
                BillTypedList(
                    merchant,
                    BillType.Payouts(R.string.menu_bills_your_paid),
                    KIND_MERCHANT
                )
            )
        )
    }

    private fun getPaymentStatus(billItemDisplay: Bill): PaymentStatus? {
        val isAgency = billItemDisplay.isAgency
        val isMerchant = billItemDisplay.isMerchant
        val payUntil = billItemDisplay.payUntil
        val payedAt = billItemDisplay.paidAt

        // The branches are checked in order, so a canceled agency bill shows Canceled even if it
        // is also marked paid. An agency bill that lacks the date its state needs (payUntil when
        // unpaid, paidAt when paid) falls through to null.
        return when {
            isAgency && billItemDisplay.isCanceled -> PaymentStatus.Canceled

            isAgency && !billItemDisplay.isPaid && payUntil != null ->
                PaymentStatus.AgencyUnpaid(payUntil.toFormattedDate())

            isAgency && billItemDisplay.isPaid && payedAt != null ->
                PaymentStatus.AgencyPayed(payedAt.toFormattedDate())

            // Merchant bills carry no payment status
            isMerchant && !billItemDisplay.isPaid && payUntil != null ->
                null

            isMerchant && billItemDisplay.isPaid -> {
                null
            }

            else -> null
        }
    }

    /**
     * Agency bills are the only ones that show a bill number. Merchant bills, and bills of any
     * other kind, get null.
     */
    private fun formatNumber(billItemDisplay: Bill) =
        if (billItemDisplay.isAgency) billItemDisplay.billNumber else null

    /**
     * The safe call also yields null when an agency bill has no createdAt. Otherwise the date
     * prints as two-digit day, two-digit month and four-digit year, separated by dots.
     */
    private fun formatDate(billItemDisplay: Bill) =
        if (billItemDisplay.isAgency) billItemDisplay.createdAt?.format(displayTimeFormatter) else null

    /**
     * Returns null when all six links are null, so a bill without documents carries no links
     * object at all. Otherwise each link is mapped on its own, and the absent ones stay null.
     */
    private fun DocumentLinks.toDisplayModel(): DocumentLinksDisplayModel? {
        if (this.bill == null &&
            this.inv == null &&
            this.p1 == null &&
            this.report == null &&
            this.schf == null &&
            this.unifiedDocument == null
        ) {
            return null
        }
        return DocumentLinksDisplayModel(
            bill = getUrlAndTrackingModel(this.bill, "bill"),
            inv = getUrlAndTrackingModel(this.inv, "inv"),
            p1 = getUrlAndTrackingModel(this.p1, "p1"),
            report = getUrlAndTrackingModel(this.report, "report"),
            schf = getUrlAndTrackingModel(this.schf, "schf"),
            unifiedDocument = getUrlAndTrackingModel(
                this.unifiedDocument,
                "unifiedDocument"
            )
        )
    }

    private fun getUrlAndTrackingModel(
        url: String?,
        trackingName: String
    ): UrlAndTrackingModel? {
        // Pairs a present URL with a fixed tracking name that matches the field it came from. A
        // null URL gives null.
        return if (url == null) null else UrlAndTrackingModel(url, trackingName)
    }

    private fun LocalDate.toFormattedDate(): String = format(displayTimeFormatter)

    private val Bill.isAgency: Boolean get() = kind == KIND_AGENCY
    private val Bill.isMerchant: Boolean get() = kind == KIND_MERCHANT
    private fun getBillMonthAndYear(billItemDisplay: Bill) =
        "${getMonthName(billItemDisplay.month)} ${billItemDisplay.year}"

    /**
     * Month.of throws DateTimeException for any value outside 1 to 12, which would abort mapping
     * the whole response. The full standalone form turns month 3 into "March" under an English
     * default locale.
     */
    private fun getMonthName(month: Int): String =
        Month.of(month).getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())

    companion object {
        // Bill.kind is compared to these strings exactly, so any difference in case or spelling
        // puts a bill in neither list.
        const val KIND_AGENCY = "agency"
        const val KIND_MERCHANT = "merchant"
    }
}
