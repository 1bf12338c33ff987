/*
 * Renders a lazy-list item that holds a secondary button labelled with the benefit-rules string. A
 * tap asks the view model to open the agreement URL, using the context supplied at construction.
 */
package etg.extranet.guru.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.guru.R
import etg.extranet.guru.viewmodel.GuruSettingsViewModel
import etg.extranet.uikit.component.SecondaryButton

internal class GuruBenefitRulesItem(
    private val viewModel: GuruSettingsViewModel,
    private val context: Context
) : GuruLazyItem {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Only vertical padding, so the button keeps the list's full width while it is spaced from
        // the items around it.
        val modifier = Modifier.padding(vertical = 15.dp, horizontal = 0.dp)
        val buttonText = stringResource(id = R.string.guru_setting_benefit_rules)
        SecondaryButton(
            modifier = modifier,
            text = buttonText,
        ) { viewModel.openAgreementUrl(context) }
    }
}
