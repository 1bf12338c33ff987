/*
 * Lazy-list item that shows the list of disabled levels. A click on a level passes that level's
 * guruLevel to the view model's onDisabledLevelClick.
 */
package etg.extranet.guru.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import etg.extranet.guru.models.settings.GuruDisabledLevel
import etg.extranet.guru.viewmodel.GuruSettingsViewModel

internal class GuruDisabledLevelsItem(
    private val disabledGuruLevelList: List<GuruDisabledLevel>,
    private val viewModel: GuruSettingsViewModel
) : GuruLazyItem {
    @Composable
    override fun invoke(item: LazyItemScope) {
        GuruDisabledLevels(disabledGuruLevelList) { viewModel.onDisabledLevelClick(it.guruLevel) }
    }
}
