/*
 * Shows caller-supplied Compose content inside a Material bottom sheet dialog. The companion show
 * builds the fragment, stores the content lambda and two dismiss callbacks in its fields, then
 * shows it. onCreateDialog opens the sheet fully expanded, and onCreateView hosts the content in a
 * ComposeView column. The content receives onDialogDismiss as its argument so it can close the
 * sheet itself. Every dismissal then passes through onDismiss, which runs onComposeDismiss.
 */
package etg.extranet.uikit.component.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import etg.extranet.uikit.R

class ComposeBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Receives the close action as its parameter; when it is left null, the sheet shows an empty
     * column.
     */
    var content: (@Composable ColumnScope.(() -> Unit) -> Unit)? = null
    /**
     * Handed to content as its argument; show sets it to dismiss this fragment.
     */
    var onDialogDismiss: () -> Unit = {}
    var onComposeDismiss: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style has to be set before the dialog is built in onCreateDialog, so it goes ahead
        // of super.onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            dialog.behavior.apply {
                // Skipping the collapsed state makes a downward drag hide the sheet instead of
                // stopping at the peek height.
                skipCollapsed = true
                state = STATE_EXPANDED
            }
        }
        dialog.setOnShowListener {
            // Let the composable content draw its own background
            (view?.parent as ViewGroup).background = ColorDrawable(Color.TRANSPARENT)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val view = ComposeView(context)
        // The composition is disposed when the view tree's lifecycle is destroyed, so the content
        // does not outlive the fragment's view.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            // imePadding keeps the content above the on-screen keyboard.
            Column(
                modifier = Modifier.imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content?.invoke(this, onDialogDismiss)
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before the base dismissal for every way the sheet closes, including the close
        // action given to content.
        onComposeDismiss?.invoke()
        super.onDismiss(dialog)
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            onComposeDismiss: (() -> Unit)? = null,
            content: @Composable ColumnScope.(() -> Unit) -> Unit,
        ) {
            val dialog = ComposeBottomSheetDialogFragment().apply {
                this.content = content
                this.onDialogDismiss = { this.dismiss() }
                this.onComposeDismiss = onComposeDismiss
            }
            dialog.show(fragmentManager, dialog.tag)
        }
    }
}
