/*
 * Shows a sheet that lists the payment types from settings and lets the user pick one, with the
 * same flow as the hotel filter: clicks change only a remembered pending choice, apply sends it to
 * onPaymentTypeChanged, and discard sends null.
 */
package etg.extranet.booking.list.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.FilterSettings
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.uikit.component.sheet.SelectItemList

@Composable
internal fun PaymentTypeFilterSettings(
    settings: FilterSettings.Payment,
    onPaymentTypeChanged: (paymentType: PaymentModel?) -> Unit,
) {
    // Starts from settings.selected; the unkeyed remember keeps it even when a new settings value
    // arrives.
    val selected = remember {
        mutableStateOf(value = settings.selected)
    }
    SelectItemList(
        title = R.string.payment_chip_title,
        items = settings.all,
        applyButtonText = R.string.apply_filter_settings,
        discardButtonText = R.string.discard_filter_settings,
        itemTitle = { _, paymentModel -> Text(text = paymentModel.name) },
        isSelected = { it == selected.value },
        onItemClicked = {
            if (it != selected.value) selected.value = it
        },
        onApplyClicked = { onPaymentTypeChanged(selected.value) },
        onDiscardClicked = { onPaymentTypeChanged(null) },
    )
}
