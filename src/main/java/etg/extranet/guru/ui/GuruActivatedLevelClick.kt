/*
 * Click callback that asks the view model to customize the level fixed at construction, and does
 * not read the level passed in on click.
 */
package etg.extranet.guru.ui

import etg.extranet.guru.models.settings.GuruActivatedLevel
import etg.extranet.guru.viewmodel.GuruSettingsViewModel

internal class GuruActivatedLevelClick(
    private val viewModel: GuruSettingsViewModel,
    private val level: GuruActivatedLevel,
) : (GuruActivatedLevel) -> Unit {
    override fun invoke(guruActivated: GuruActivatedLevel) =
        viewModel.onCustomizeLevel(level.guruLevel)
}
