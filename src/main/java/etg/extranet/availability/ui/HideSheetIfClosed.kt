/*
 * Suspends to hide the bottom sheet, but only while the shared closed flag reads true.
 */
package etg.extranet.availability.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

suspend fun hideSheetIfClosed(sheetState: SheetState, isClosed: MutableState<Boolean>) {
    if (isClosed.value) {
        sheetState.hide()
    }
}
