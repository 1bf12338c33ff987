/*
 * Draws the body of a booking details card in Jetpack Compose from a single Details value.
 * DetailsItem stacks five sections from top to bottom: bedding, guests, meal, Guru benefits and
 * payment. Each section is a stateless composable that reads fields of the same Details, so every
 * section recomposes when Details changes. The two click callbacks are passed down: onInfoClick
 * goes to the Guru hint icon and onCancelBooking goes to the cancellation button. Bedding, guests
 * and extra-bed wording switch between single-room and multi-room forms when paxGroups holds more
 * than one group.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import etg.extranet.booking.details.R
import etg.extranet.booking.details.model.GuruBenefitsDetails
import etg.extranet.network.booking.model.Adult
import etg.extranet.network.booking.model.Bedding
import etg.extranet.network.booking.model.Children
import etg.extranet.network.booking.model.PaxGroup
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * The order of the calls below sets the visual order of the sections. A section that emits
 * nothing, such as GuruBenefits after its early return, adds no child to this Column, so spacedBy
 * leaves no empty 15dp gap for it.
 */
@Composable
internal fun DetailsItem(details: Details, onInfoClick: () -> Unit, onCancelBooking: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                ExtranetColor.white,
                RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 10.dp, bottomEnd = 10.dp)
            )
            .padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        Bedding(details)
        Guests(details)
        Meal(details.meal)
        // GuruBenefits takes the benefit list and the level as separate values rather than the
        // whole Details; with only unpacks those two fields.
        with(details) { GuruBenefits(guruBenefits, guruLevel, onInfoClick) }
        Payment(details, onCancelBooking)
    }
}

/**
 * Shows the price, an optional deposit line, and then either the amount payable on site or the
 * payment model. The cancel button is emitted after the Row, so it becomes its own child of
 * DetailsItem's Column, 15dp below and full width.
 */
@Composable
private fun Payment(details: Details, onCancelBooking: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(15.dp), verticalAlignment = Alignment.Top) {
        Icon(
            painter = painterResource(id = R.drawable.ic_wallet),
            contentDescription = null,
            tint = ExtranetTheme.colorScheme.secondaryBrandColor
        )
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(text = details.price, style = ExtranetTheme.typography.titleBold)
            // A null depositType shows no deposit line. The when has no else branch, so it must
            // cover every DepositType case; Returned is the only case shown that formats no
            // amount.
            details.depositType?.let {
                val summary = when (it) {
                    is DepositType.Paid -> stringResource(R.string.paid_deposit, it.amount, it.currency)
                    is DepositType.Returned -> stringResource(R.string.returned_deposit)
                    is DepositType.PrepaymentUntil -> stringResource(
                        R.string.prepayment_until_deposit,
                        it.amount,
                        it.currency,
                        it.date
                    )
                    is DepositType.NotPaid -> stringResource(R.string.not_paid_deposit, it.amount, it.currency)
                }
                // Only NotPaid is drawn in red; every other deposit state uses black.
                Text(
                    text = summary,
                    style = ExtranetTheme.typography.body2.copy(
                        color = if (it is DepositType.NotPaid) ExtranetColor.commonRed else ExtranetColor.black
                    )
                )
            }
            // The payment model is shown only when there is no amount payable on site
            details.amountPayableOnSite?.let {
                Text(
                    text = stringResource(R.string.amount_payable_on_site, it, details.currency),
                    style = ExtranetTheme.typography.body2
                )
            } ?: details.paymentModel?.let {
                // This is an exhaustive when over the two PaymentModel values, so adding a
                // constant needs a new branch here.
                val summary = when (it) {
                    PaymentModel.POST_PAY -> stringResource(R.string.postpay_model)
                    PaymentModel.PRE_PAY -> stringResource(R.string.prepay_model)
                }
                Text(text = summary, style = ExtranetTheme.typography.titleRegular)
            }
        }
    }
    if (details.showCancelBooking) {
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.booking_cancellation),
            onClick = onCancelBooking
        )
    }
}

/**
 * An empty meal string falls back to the no_meal resource. A string made only of spaces is not
 * empty, so it is shown as it is.
 */
@Composable
private fun Meal(meal: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(15.dp), verticalAlignment = Alignment.Top) {
        Icon(
            painter = painterResource(id = R.drawable.ic_meal),
            contentDescription = null,
            tint = ExtranetTheme.colorScheme.secondaryBrandColor
        )
        Text(text = meal.ifEmpty { stringResource(R.string.no_meal) }, style = ExtranetTheme.typography.titleBold)
    }
}

/**
 * Hides the whole section when there are no benefits or the level is below 1. For example, level 0
 * with three benefits draws nothing, and so does level 3 with an empty list, as in the preview.
 */
@Composable
internal fun GuruBenefits(
    guruBenefits: List<GuruBenefitsDetails>,
    guruLevel: Int,
    onInfoClick: () -> Unit,
) {
    if (guruBenefits.isEmpty() || guruLevel < 1) return

    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painterResource(id = etg.extranet.uikit.R.drawable.ic_guru_small),
                contentDescription = "Guru",
                modifier = Modifier
                    .padding(end = 15.dp)
                    .size(24.dp)
            )
            Text(
                text = stringResource(R.string.booking_guru_bonus_title, guruLevel),
                modifier = Modifier.padding(end = 5.dp),
                style = ExtranetTheme.typography.titleBold.copy(brush = ExtranetColor.guruGradient)
            )
            Image(
                painterResource(id = R.drawable.ic_hint_icon),
                contentDescription = "Info",
                modifier = Modifier
                    .clickable(onClick = onInfoClick)
                    .size(20.dp)
            )
        }
        // The 39dp indent is the 24dp icon plus its 15dp end padding, so the benefit lines start
        // under the title text rather than under the icon.
        Column(modifier = Modifier.padding(start = 39.dp)) {
            guruBenefits.forEach {
                Text(
                    text = stringResource(it.titleRes),
                    style = ExtranetTheme.typography.body2
                )
            }
        }
    }
}

/**
 * Draws one block per pax group, each made of a title line and a names line. A 10dp spacer
 * separates blocks and is skipped before the first one. isMultiRoom is worked out once, so every
 * block uses the same single-room or multi-room wording.
 */
@Composable
private fun Guests(details: Details) {
    Row(horizontalArrangement = Arrangement.spacedBy(15.dp), verticalAlignment = Alignment.Top) {
        Icon(
            painter = painterResource(id = R.drawable.ic_guest),
            contentDescription = null,
            tint = ExtranetTheme.colorScheme.secondaryBrandColor
        )
        Column(verticalArrangement = Arrangement.Top) {
            val isMultiRoom = details.paxGroups.size > 1
            details.paxGroups.forEachIndexed { index, paxGroup ->
                if (index != 0) Spacer(modifier = Modifier.height(10.dp))
                GuestsRoomTitle(paxGroup, isMultiRoom)
                GuestsList(paxGroup)
            }
        }
    }
}

/**
 * Adult names come first, then children's names. Names that are blank are dropped and the rest are
 * joined with ", ".
 */
@Composable
private fun GuestsList(paxGroup: PaxGroup) {
    var guests =
        paxGroup.adults.filter { it.fullName.isNotBlank() }.joinToString { it.fullName }
    val children = paxGroup.children.filter { it.fullName.isNotBlank() }.joinToString { it.fullName }
    // The branch on an empty adult string keeps a leading ", " out of the text when only children
    // have names.
    if (children.isNotEmpty()) guests = if (guests.isEmpty()) children else "$guests, $children"

    // Guests who are counted but not listed are shown as a suffix. For example, with guestsSize 3
    // and knownGuestsSize 1, the text is the names followed by " + 2".
    Text(
        text = if (paxGroup.knownGuestsSize < paxGroup.guestsSize) "$guests + ${paxGroup.guestsSize - paxGroup.knownGuestsSize}" else guests,
        style = ExtranetTheme.typography.body2
    )
}

/**
 * Builds the title in layers. First comes the adult-count plural, then children are merged in
 * through a placeholder, and in multi-room mode the result is wrapped in the room placeholder.
 * Each plural count is passed both as the quantity and as the format argument.
 */
@Composable
private fun GuestsRoomTitle(paxGroup: PaxGroup, isMultiRoom: Boolean) {
    var roomInfo = pluralStringResource(
        if (isMultiRoom) R.plurals.multi_room_adults_count else R.plurals.single_room_adults_count,
        paxGroup.adults.size,
        paxGroup.adults.size
    )

    // The children part is added only when the list is non-empty. Inside apply, size refers to the
    // children list, not the adults list.
    paxGroup.children.takeIf { it.isNotEmpty() }?.apply {
        val childrenCountText = pluralStringResource(
            if (isMultiRoom) R.plurals.multi_room_children_count else R.plurals.single_room_children_count,
            size,
            size
        )
        roomInfo = stringResource(R.string.guests_with_children_placeholder, roomInfo, childrenCountText)
    }

    // This wrap runs after the children merge, so the room placeholder encloses the full
    // adults-and-children text.
    if (isMultiRoom) roomInfo = stringResource(R.string.room_for_placeholder, roomInfo)

    Text(text = roomInfo, style = ExtranetTheme.typography.titleBold)
}

/**
 * Shows the room category, the rate plan, one row per bedding entry and an optional extra-bed
 * line.
 */
@Composable
private fun Bedding(details: Details) {
    Row(horizontalArrangement = Arrangement.spacedBy(15.dp), verticalAlignment = Alignment.Top) {
        Icon(
            painter = painterResource(id = R.drawable.ic_universal_bedding),
            contentDescription = null,
            tint = ExtranetTheme.colorScheme.secondaryBrandColor
        )
        Column {
            val title =
                if (details.paxGroups.size > 1)
                    // With more than one pax group, the category is prefixed with the group count.
                    // For example, 2 groups and "Executive suite" are formatted through
                    // multiple_items_placeholder.
                    stringResource(R.string.multiple_items_placeholder, details.paxGroups.size, details.roomCategory)
                else
                    details.roomCategory
            Text(text = title, style = ExtranetTheme.typography.titleBold)
            Spacer(modifier = Modifier.height(2.dp))
            Text(text = details.ratePlanName, style = ExtranetTheme.typography.body2)
            Spacer(modifier = Modifier.height(5.dp))
            details.beddings.forEach {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // The multiplier appears only for counts above 1. In the preview, the entry
                    // with count 5 gets a multiplier and the entry with count 1 shows just the
                    // icon and name.
                    if (it.count > 1) Text(text = stringResource(R.string.multiplier_placeholder, it.count))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_universal_bedding),
                        contentDescription = null,
                        tint = ExtranetTheme.colorScheme.blackShadeBrand
                    )
                    Text(text = it.name)
                }
            }
            // The extra-bed line appears only for a positive count. The plural form follows that
            // count, and the multi-room resource is used when there is more than one group.
            if (details.extraBedsCount > 0) {
                val extraBedsText = if (details.paxGroups.size > 1)
                    pluralStringResource(R.plurals.multiroom_extra_bed_placeholder, details.extraBedsCount, details.extraBedsCount)
                else
                    pluralStringResource(R.plurals.extra_bed_placeholder, details.extraBedsCount, details.extraBedsCount)

                Text(text = extraBedsText)
            }
        }
    }
}

/**
 * The sample data covers two rooms, a child, a second adult with no name and an empty meal, which
 * shows the no_meal text. The empty benefit list hides the Guru section, and because
 * amountPayableOnSite is set, the payment model line is hidden.
 */
@Preview
@Composable
private fun DetailsItemPreview() {
    DetailsItem(
        details = Details(
            paxGroups = listOf(
                PaxGroup(
                    adults = listOf(Adult(firstName = "Kobe", lastName = "Bryant")),
                    children = listOf(Children(lastName = "Koroleva", firstName = "Natasha"))
                ),
                PaxGroup(
                    adults = listOf(Adult(firstName = "Michael", lastName = "Jordan"), Adult())
                )
            ),
            roomCategory = "Executive suite",
            ratePlanName = "Стандартный тариф",
            beddings = listOf(Bedding(count = 5, name = "Двухспальная кровать"), Bedding(count = 1, name = "Односпальная кровать")),
            extraBedsCount = 2,
            guruBenefits = listOf(),
            guruLevel = 3,
            meal = "",
            price = "6000",
            paymentModel = PaymentModel.POST_PAY,
            depositType = DepositType.Paid("1000", "RUB"),
            amountPayableOnSite = "5000",
            currency = "RUB",
        ),
        onCancelBooking = { },
        onInfoClick = { }
    )
}
