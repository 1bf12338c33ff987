/*
 * Shows a bottom sheet listing the available document links for a bill and asks the view model to
 * download whichever one is tapped. The rows come from the non-null fields of the links model,
 * each paired with a string resource for its title. The view model's screen state is collected
 * separately and drawn over the sheet: a full-screen spinner while loading, or a retry dialog when
 * a download fails or no PDF app is found. Hiding the sheet hands control back through the
 * caller's dismiss callback.
 */
package etg.extranet.menu.ui.bills

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.menu.R
import etg.extranet.menu.viewModel.DocumentDownloadViewModel
import etg.extranet.menu.viewModel.DocumentsScreenState
import etg.extranet.menu.ui.bills.models.DocumentLinksDisplayModel
import etg.extranet.menu.ui.bills.models.UrlAndTrackingModel
import etg.extranet.uikit.R as UiKitR
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.cells.TextCell
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun DocumentDownloadScreen(
    model: DocumentDownloadViewModel = koinViewModel(),
    documentLinks: DocumentLinksDisplayModel,
    onDismissRequest: () -> Unit,
) {
    // начальное значение боттом-шита, при закрытии выставляется в Hidden
    val sheetValueState = remember {
        mutableStateOf(SheetValue.Hidden)
    }

    // Collected as Compose state, so any change in the view model's screen state recomposes the
    // overlay chosen further down.
    val state = model.screenState.collectAsState()

    // In confirmValueChange, a move to Hidden is accepted and reported via onDismissRequest, and a
    // move to PartiallyExpanded is refused by returning false, so the sheet cannot settle half
    // open.
    ExtranetModelBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberStandardBottomSheetState(
            initialValue = sheetValueState.value,
            confirmValueChange = { newState ->
                if (newState == SheetValue.Hidden) {
                    sheetValueState.value = SheetValue.Hidden
                    onDismissRequest()
                }
                newState != SheetValue.PartiallyExpanded
            },
            skipHiddenState = false
        )
    ) {
        // Rows keep this fixed order and null links are skipped; if only report and schf are set,
        // the list holds two rows, report first.
        val list = mutableListOf<Pair<Int, UrlAndTrackingModel>>().apply {
            documentLinks.bill?.let { add(R.string.menu_bills_bill to it) }
            documentLinks.inv?.let { add(R.string.menu_bills_bill to it) }
            documentLinks.p1?.let { add(R.string.menu_bills_p1 to it) }
            documentLinks.report?.let { add(R.string.menu_bills_report to it) }
            documentLinks.schf?.let { add(R.string.menu_bills_schf to it) }
            documentLinks.unifiedDocument?.let { add(R.string.menu_bills_unified_document to it) }
        }
        LazyColumn {
            items(list) {
                // Each tap passes that row's link model to the view model, which then reports
                // progress through screenState.
                TextCell(
                    modifier = Modifier.padding(bottom = 10.dp),
                    title = stringResource(id = it.first),
                    onClick = { model.downloadDocument(it.second) }
                )
            }
        }
    }

    // Drawn after the sheet so the spinner or dialog appears on top of it; any other state adds
    // nothing.
    when (val st = state.value) {
        is DocumentsScreenState.LoadingState -> {
            Box(Modifier.fillMaxSize()) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }
        is DocumentsScreenState.ErrorState -> {
            // Dismissing only clears the error, while confirming clears it and then retries the
            // same document stored in the error state.
            AnswerAlertDialog(
                text = stringResource(st.errorTitleResource),
                confirmText = stringResource(UiKitR.string.close_dialog),
                onDismissClick = { model.onRemoveError() },
                buttonText = stringResource(UiKitR.string.uikit_try_again),
                onConfirmClick = {
                    model.onRemoveError()
                    model.downloadDocument(st.model)
                }
            )
        }
        is DocumentsScreenState.NoPdfAppErrorState -> {
            // Same retry flow as the general error, but this dialog is given no separate confirm
            // text.
            AnswerAlertDialog(
                text = stringResource(st.errorTitleResource),
                onDismissClick = { model.onRemoveError() },
                buttonText = stringResource(UiKitR.string.uikit_try_again),
                onConfirmClick = {
                    model.onRemoveError()
                    model.downloadDocument(st.model)
                }
            )
        }
        else -> Unit
    }
}
