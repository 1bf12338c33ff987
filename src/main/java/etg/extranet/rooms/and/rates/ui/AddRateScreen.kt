/*
 * Builds the add-rate form: an app bar with a back action, one white rounded name field with a
 * hint under it, and a bottom button that asks the view model to create the rate. The typed name
 * lives only in local Compose state inside AddRateScreen. RateNameField holds no state of its own
 * and reports each edit upward through its callback, which writes it back into that state.
 */
package etg.extranet.rooms.and.rates.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.viewmodel.AddRateViewModel
import etg.extranet.uikit.component.ColumnAppBar
import etg.extranet.uikit.component.ExtranetTextField
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun AddRateScreen(
    controller: ComponentNavController,
    model: AddRateViewModel = koinViewModel(),
) {
    // Because it is held with remember, the typed name survives recomposition but starts empty
    // again once the screen leaves composition.
    var text by remember { mutableStateOf("") }
    // The 15 dp horizontal padding comes after the light-gray background, so the gray fills the
    // full width while the content is inset.
    ColumnAppBar(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtranetColor.lightGray)
            .padding(horizontal = 15.dp),
        onBackClick = { controller.original.popBackStack() },
        title = stringResource(R.string.add_rate_title),
        bottomBar = {
            PrimaryButton(
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.add_rate_create_rate_button),
                onClick = { model.createRate() },
                containerColor = ExtranetColor.blue
            )
        }
    ) {
        // Modifier order matters here: the 10 dp top gap sits outside the white rounded card, and
        // the later 15 dp padding insets the field inside the card on the sides and bottom, with
        // no top inset.
        RateNameField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .background(ExtranetColor.white, RoundedCornerShape(10.dp))
                .padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
            value = text,
            onValueChange = { text = it }
        )
    }
}

/**
 * Emits the field and the hint as siblings, so the caller's layout scope stacks them. Only the
 * field receives the passed modifier, which leaves the hint outside the white card.
 */
@Composable
private fun RateNameField(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit
) {
    ExtranetTextField(
        modifier = modifier,
        value = value,
        placeholder = stringResource(R.string.add_rate_name),
        onValueChange = onValueChange
    )
    Text(
        modifier = Modifier.padding(top = 10.dp),
        text = stringResource(R.string.add_rate_hint),
        color = ExtranetColor.gray,
        style = ExtranetTheme.typography.body1
    )
}
