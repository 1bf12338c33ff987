/*
 * Renders one activated-level row of a lazy list by looking up the level at the given index and
 * passing it, together with a click handler built from the view model, to the level settings card.
 */
package etg.extranet.guru.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import etg.extranet.guru.models.settings.GuruActivatedLevel
import etg.extranet.guru.ui.settings.GuruLevelSettingCard
import etg.extranet.guru.viewmodel.GuruSettingsViewModel

class GuruLevelItem(
    private val items: List<GuruActivatedLevel>,
    private val viewModel: GuruSettingsViewModel
) : GuruLazyIndexedItem {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must come from the same list, since items[index] throws for an index outside
        // it.
        val level = items[index]
        // The remember keys are viewModel and level, so the handler is rebuilt only when either
        // changes and recompositions of the same row reuse one instance.
        val onLevelChange = remember(viewModel, level) {
            GuruActivatedLevelClick(viewModel, level)
        }
        GuruLevelSettingCard(
            modifier = Modifier,
            level = level,
            onLevelClick = onLevelChange
        )
    }
}
