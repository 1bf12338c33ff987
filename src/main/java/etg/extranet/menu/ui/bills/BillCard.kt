/*
 * Renders one bill as a white, rounded Compose card. BillCard chooses the card by bill type, and
 * both types currently reach BillToPayCard. That card shows the amount, kind, period, optional
 * number and date, and status, then either a download button or a note to download later.
 * BillStatus maps each PaymentStatus variant to an icon and text. A remembered flag set by the
 * button opens DocumentDownloadScreen, and its dismiss callback clears the flag.
 */
package etg.extranet.menu.ui.bills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.menu.R
import etg.extranet.menu.ui.bills.models.BillItemDisplayModel
import etg.extranet.menu.ui.bills.models.BillType
import etg.extranet.menu.ui.bills.models.PaymentStatus
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.util.Locale

@Composable
fun BillCard(type: BillType, bill: BillItemDisplayModel) {
    // Both branches render the same card, so the bill type changes nothing in the layout unless a
    // branch is changed.
    when(type) {
        is BillType.ForPayment -> BillToPayCard(bill)
        is BillType.Payouts -> BillToPayCard(bill)
    }
}

@Composable
private fun BillToPayCard(model: BillItemDisplayModel) {
    // Read once into a local so both null checks below see the same value and can smart-cast it to
    // non-null.
    val links = model.documentLinks
    // remember keeps the open flag across recompositions only, not across configuration changes,
    // because it is not rememberSaveable.
    var openDocumentsDownload by remember {
        mutableStateOf(false)
    }
    Column(
        Modifier
            .background(ExtranetColor.white, RoundedCornerShape(10.dp))
            .padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row {
            Text(
                text = model.amount,
                style = ExtranetTheme.typography.title2Bold,
            )
            // The weighted spacer takes all free width, pushing the kind label to the right edge
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = model.kindText.replaceFirstChar {
                    it.uppercase(Locale.ROOT)
                },
                style = ExtranetTheme.typography.body2,
                color = if (model.isAgency) {
                    ExtranetColor.lightBlue
                } else {
                    ExtranetColor.purple
                },
            )
        }
        Text(
            text = stringResource(id = R.string.menu_bills_for, model.billMonthAndYear),
            style = ExtranetTheme.typography.body2,
        )
        CardDivider()
        // The line shows only when both number and date are non-null and non-empty. If either is
        // missing, this line and its divider are both skipped.
        if (!model.billNumber.isNullOrEmpty() && !model.billDate.isNullOrEmpty()) {
            Text(
                text = stringResource(
                    id = R.string.menu_bill_number_and_date,
                    model.billNumber,
                    model.billDate,
                ),
                style = ExtranetTheme.typography.body2,
            )
            CardDivider()
        }
        BillStatus(status = model.paymentStatus)
        // A null links value means documents are not ready yet, so a text note replaces the
        // download button.
        if (links == null) {
            Text(
                text = stringResource(id = R.string.menu_bills_download_later),
                style = ExtranetTheme.typography.body2,
            )
        } else {
            SecondaryButton(
                Modifier
                    .padding(vertical = 10.dp)
                    .fillMaxWidth(),
                painter = painterResource(id = etg.extranet.uikit.R.drawable.ic_download),
                text = stringResource(id = R.string.menu_bills_documents_download),
                onClick = { openDocumentsDownload = true }
            )
        }
    }
    // Placed after the Column, so the screen is a sibling of the card, not a child. The links
    // check again lets links smart-cast for the call.
    if(openDocumentsDownload && links != null) {
        // The trailing lambda runs on dismiss and resets the flag, removing the screen on the next
        // recomposition.
        DocumentDownloadScreen(documentLinks = links) {
            openDocumentsDownload = false
        }
    }
}

@Composable
private fun BillStatus(status: PaymentStatus?) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each variant chooses its own icon, tint and string. The date-bearing variants pass their
        // date into the string resource as a format argument.
        when (status) {
            is PaymentStatus.AgencyPayed -> {
                Icon(
                    painter = painterResource(id = etg.extranet.uikit.R.drawable.ic_rounded_checkmark),
                    contentDescription = "",
                    tint = ExtranetColor.lightGreen
                )
                Text(
                    text = stringResource(id = R.string.menu_bills_payed, status.date),
                    color = ExtranetColor.lightGreen,
                    style = ExtranetTheme.typography.body2Medium,
                )
            }
            is PaymentStatus.Canceled -> {
                Icon(
                    painter = painterResource(id = etg.extranet.uikit.R.drawable.ic_no_show),
                    contentDescription = "",
                    tint = ExtranetColor.gray
                )
                Text(
                    text = stringResource(id = R.string.menu_bills_canceled),
                    style = ExtranetTheme.typography.body2Medium,
                )
            }
            is PaymentStatus.MerchantPayed -> {
                Icon(
                    painter = painterResource(id = etg.extranet.uikit.R.drawable.ic_rounded_checkmark),
                    contentDescription = "",
                    tint = ExtranetColor.lightGreen
                )
                Text(
                    text = stringResource(id = R.string.menu_bills_paid, status.date),
                    color = ExtranetColor.lightGreen,
                    style = ExtranetTheme.typography.body2Medium,
                )
            }
            is PaymentStatus.MerchantUnpaid -> {
                // A merchant's unpaid state shows only the planned payment text, with no icon.
                Text(
                    text = stringResource(id = R.string.menu_bills_planned_paying, status.date),
                    style = ExtranetTheme.typography.body2,
                )
            }
            is PaymentStatus.AgencyUnpaid -> {
                // The unpaid agency state stacks a red heading row over a deadline line. The small
                // paddings nudge the texts into line with the icon.
                Column() {
                    Row() {
                        Icon(
                            painter = painterResource(id = etg.extranet.uikit.R.drawable.ic_no_show),
                            contentDescription = "",
                            tint = ExtranetColor.commonRed2,
                        )
                        Text(
                            modifier = Modifier.padding(start = 5.dp, top = 2.dp),
                            text = stringResource(id = R.string.menu_bills_unpaid),
                            color = ExtranetColor.commonRed2,
                            style = ExtranetTheme.typography.body2Medium,
                        )
                    }
                    Text(
                        modifier = Modifier.padding(top = 2.dp),
                        text = stringResource(id = R.string.menu_bill_deadline_pay, status.date),
                        style = ExtranetTheme.typography.body2,
                    )
                }
            }
            // No status: the row stays empty
            null -> {}
        }
    }
    // The divider is drawn only when a status exists, so a null status leaves no empty section
    // between dividers.
    if(status != null ) {
        CardDivider()
    }
}

/**
 * The function takes no parameters and reads no state. Marked non-restartable, it has no restart
 * scope of its own and recomposes only with its caller.
 */
@Composable
@NonRestartableComposable
private fun CardDivider() {
    // A fixed 1dp line in the disabled gray separates the card's sections.
    Divider(
        modifier = Modifier
            .height(1.dp),
        color = ExtranetColor.grayDisabled,
    )
}
