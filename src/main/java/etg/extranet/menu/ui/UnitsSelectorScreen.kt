/*
 * Shows a modal bottom sheet where the user picks a metric or imperial unit system, with a
 * checkmark on the current one. The rows read the current system from the view model's state, and
 * a tap reports the choice to the view model and sets a local closed flag. That flag starts an
 * effect that hides the sheet and then calls the dismiss callback.
 */
package etg.extranet.menu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.menu.R as MenuRes
import etg.extranet.menu.viewModel.UnitsSelectorViewModel
import etg.extranet.uikit.R as UiKitRes
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.cells.TextCell
import etg.extranet.uikit.component.cells.TextCellListPosition
import etg.extranet.uikit.theme.ExtranetTheme
import etg.extranet.user.scope.model.UnitSystem

import org.koin.androidx.compose.koinViewModel

@Composable
fun UnitsSelectorScreen(
    onDismissRequest: () -> Unit,
    model: UnitsSelectorViewModel = koinViewModel(),
) {
    val sheetState = rememberModalBottomSheetState()
    // Kept across recompositions; setting it to true is the only thing that starts the closing
    // effect below, so the click handlers never call suspending code.
    var isClosed by remember { mutableStateOf(false) }

    ExtranetModelBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
    ) {
        // Collected inside the sheet content so each new unit system recomposes both rows and
        // moves the checkmark.
        val units by model.unitSystem.collectAsState()

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(MenuRes.string.menu_measurement_units),
            style = ExtranetTheme.typography.title3Bold,
        )

        TextCell(
            title = stringResource(MenuRes.string.menu_metric_unit_system),
            modifier = Modifier.padding(top = 15.dp),
            listPosition = TextCellListPosition.TOP,
            iconEnd = if (units == UnitSystem.METRIC) {
                { Checkmark() }
            } else {
                // A null end icon leaves the unselected row without a trailing mark.
                null
            },
            onClick = {
                model.onUnitSystemSelected(UnitSystem.METRIC)
                isClosed = true
            }
        )

        TextCell(
            title = stringResource(MenuRes.string.menu_imperial_unit_system),
            listPosition = TextCellListPosition.BOTTOM,
            iconEnd = if (units == UnitSystem.IMPERIAL) {
                { Checkmark() }
            } else {
                null
            },
            onClick = {
                model.onUnitSystemSelected(UnitSystem.IMPERIAL)
                isClosed = true
            }
        )

        // Animate the sheet away before notifying the caller once a unit system is chosen
        LaunchedEffect(isClosed) {
            // The effect also runs on first composition with false, where it does nothing.
            if (isClosed) {
                // If the effect is cancelled while this suspends, the call throws and
                // onDismissRequest is not reached.
                sheetState.hide()
                onDismissRequest()
            }
        }
    }
}

/**
 * Decorative icon with no content description, so accessibility services read only the row title.
 */
@Composable
private fun Checkmark() {
    Icon(
        modifier = Modifier.size(24.dp),
        painter = painterResource(UiKitRes.drawable.ic_checkmark),
        contentDescription = null,
    )
}
