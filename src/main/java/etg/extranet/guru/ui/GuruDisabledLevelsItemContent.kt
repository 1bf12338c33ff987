/*
 * Draws one disabled-level card for the item at a given index and wires the card's click to the
 * callback supplied at construction.
 */
package etg.extranet.guru.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import etg.extranet.guru.models.settings.GuruDisabledLevel
import etg.extranet.guru.ui.settings.GuruDisabledLevelCard

internal class GuruDisabledLevelsItemContent(
    private val items: List<GuruDisabledLevel>,
    private val onLevelButtonClick: (GuruDisabledLevel) -> Unit,
) : GuruLazyIndexedItem {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the list access throws.
        val level = items[index]
        // Keyed on the callback, so the same handler instance is kept across recompositions until
        // a different callback arrives.
        val onClick = remember(onLevelButtonClick) { GuruDisabledLevelClickHandler(onLevelButtonClick) }
        GuruDisabledLevelCard(level, onClick)
    }
}
