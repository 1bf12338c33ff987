/*
 * Draws the guru screens' main action button, taking its label from the button state, and adds the
 * terms-and-conditions text below it only while activation is offered. Callers supply the
 * activation label and both click callbacks, and the component keeps no state of its own.
 */
package etg.extranet.guru.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.guru.R
import etg.extranet.guru.models.GuruButtonState
import etg.extranet.guru.models.GuruButtonState.ACTIVATE_GURU
import etg.extranet.guru.models.GuruButtonState.ADD_ROOMS
import etg.extranet.guru.models.GuruButtonState.DISABLED
import etg.extranet.guru.models.GuruButtonState.SAVE_GURU_SETTINGS
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor

@Composable
fun ConnectGuruButtonWithTerms(
    modifier: Modifier = Modifier,
    @StringRes activateTextId: Int,
    onButtonClicked: () -> Unit,
    onTermsClick: () -> Unit,
    buttonStatus: GuruButtonState
) {
    // This when covers every GuruButtonState value, and DISABLED returns early, so that state
    // draws neither the button nor the terms.
    val buttonText = when (buttonStatus) {
        // The activation label comes from the caller, so each screen can word it differently; the
        // save and add-rooms labels are fixed.
        ACTIVATE_GURU -> stringResource(activateTextId)
        SAVE_GURU_SETTINGS -> stringResource(R.string.guru_button_save)
        ADD_ROOMS -> stringResource(R.string.guru_button_add_rooms)
        DISABLED -> return
    }
    // Only ADD_ROOMS passes enabled = false, so that state shows its label in a button marked
    // disabled.
    PrimaryButton(
        modifier = modifier
            .padding(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 10.dp),
        containerColor = ExtranetColor.blue,
        text = buttonText,
        enabled = buttonStatus != ADD_ROOMS,
        onClick = { onButtonClicked() }
    )

    // The terms follow only the activation button; for example, SAVE_GURU_SETTINGS draws the
    // button alone. The terms text starts from a new Modifier, so the caller's modifier shapes
    // only the button.
    if (buttonStatus == ACTIVATE_GURU) {
        TermsAndConditionsText(
            modifier = Modifier
                .padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
            onTermsClick = { onTermsClick() }
        )
    }
}
