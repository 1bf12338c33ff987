/*
 * Reduces Material 3 sheet states to a simple two-state visibility for the bottom sheet pop-up.
 */
package etg.extranet.uikit.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

enum class ExtranetBottomSheetPopUpVisibility {
    VISIBLE, INVISIBLE;

    companion object {
        @OptIn(ExperimentalMaterial3Api::class)
        internal fun fromSheetValue(sheetValue: SheetValue): ExtranetBottomSheetPopUpVisibility =
            when (sheetValue) {
                SheetValue.Hidden -> INVISIBLE
                // Only a fully expanded sheet counts as visible; a partially expanded sheet is
                // treated the same as hidden.
                SheetValue.PartiallyExpanded -> INVISIBLE
                SheetValue.Expanded -> VISIBLE
            }
    }
}
