/*
 * Wraps a disabled-level click lambda in a class, so that each clicked level is passed unchanged
 * to that lambda.
 */
package etg.extranet.guru.ui

import etg.extranet.guru.models.settings.GuruDisabledLevel

internal class GuruDisabledLevelClickHandler(
    private val onLevelButtonClick: (GuruDisabledLevel) -> Unit,
) : (GuruDisabledLevel) -> Unit {
    override fun invoke(guruDisabledLevel: GuruDisabledLevel) =
        onLevelButtonClick(guruDisabledLevel)
}
