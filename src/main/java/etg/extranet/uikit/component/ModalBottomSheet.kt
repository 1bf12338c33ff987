/*
 * Offers two ways to show a bottom sheet: a Material 3 modal sheet hosted in the current
 * composition, and a deprecated path that hands composable content to
 * ComposeBottomSheetDialogFragment through the activity's fragment manager. The modal path renders
 * BottomSheetContent, which stacks a small rounded handle bar above a body surface with rounded
 * top corners that holds the caller's column content. The fragment path shows a sheet only when
 * getFragmentManager finds a FragmentActivity as the current context.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import etg.extranet.uikit.component.bottomsheet.ComposeBottomSheetDialogFragment
import etg.extranet.uikit.theme.AppColorScheme
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * containerColor colours the handle and body drawn by BottomSheetContent, not the Material sheet
 * container.
 */
@Composable
fun ExtranetModelBottomSheet(
    onDismissRequest: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(),
    containerColor: Color = ExtranetColor.megalightGray,
    content: @Composable ColumnScope.() -> Unit
) {
    // The sheet itself is transparent; BottomSheetContent draws the handle and the body.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = Color.Transparent,
        dragHandle = null,
    ) {
        BottomSheetContent(content, containerColor)
    }
}

@Composable
@Deprecated("Use ExtranetModelBottomSheet if possible")
fun ExtranetBottomSheetDialogFragment(
    onComposeDismiss: () -> Unit,
    colorScheme: AppColorScheme,
    content: @Composable ColumnScope.(close: () -> Unit) -> Unit
) {
    // When there is no fragment manager, nothing is shown and onComposeDismiss is not called from
    // here.
    getFragmentManager()?.let { fragmentManager ->
        ComposeBottomSheetDialogFragment.show(fragmentManager, onComposeDismiss) { dismiss ->
            ExtranetTheme(colorScheme) {
                // The content gets the fragment's dismiss callback so it can close the sheet
                // itself, and runs inside ExtranetTheme with the given colorScheme.
                content(dismiss)
            }
        }
    }
}

@Composable
fun ColumnScope.BottomSheetContent(
    userContent: @Composable ColumnScope.() -> Unit,
    backgroundColor: Color = ExtranetColor.megalightGray
) {
    // Keeps the handle clear of system bars and cutouts by taking up the safe drawing insets.
    Spacer(Modifier.safeDrawingPadding())
    // Draws the handle as a centred 50 by 5 dp pill in the same colour as the body.
    Surface(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        shape = RoundedCornerShape(10.dp),
        color = backgroundColor,
        content = {
            Spacer(
                modifier = Modifier
                    .height(5.dp)
                    .width(50.dp)
            )
        }
    )
    // Leaves a 5 dp gap below the handle and rounds only the top corners.
    Surface(
        modifier = Modifier.padding(top = 5.dp),
        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
        color = backgroundColor
    ) {
        Column(
            modifier = Modifier.padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            userContent()
        }
    }
}

@Composable
fun getFragmentManager(): FragmentManager? {
    val context = LocalContext.current
    // The safe cast yields null for any context that is not itself a FragmentActivity, including a
    // wrapper around one.
    return (context as? FragmentActivity)?.supportFragmentManager
}
