/*
 * Downloads a bill document from its URL and hands the result to a viewer, tracking each attempt
 * in analytics. downloadDocument moves the state to Loading, then runs the download and open use
 * cases in that order and returns to Loaded on success. Failures become one of two error states
 * that carry the requested model. onRemoveError clears either one back to Loaded.
 */
package etg.extranet.menu.viewModel

import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.menu.R
import etg.extranet.menu.analytics.BillAnalytics
import etg.extranet.menu.ui.bills.models.UrlAndTrackingModel
import etg.extranet.menu.usecase.GetDownloadUseCase
import etg.extranet.menu.usecase.NoAppToShowPdf
import etg.extranet.menu.usecase.OpenDocumentUseCase
import etg.extranet.menu.viewModel.DocumentsScreenState.ErrorState
import etg.extranet.menu.viewModel.DocumentsScreenState.LoadedState
import etg.extranet.menu.viewModel.DocumentsScreenState.LoadingState
import etg.extranet.menu.viewModel.DocumentsScreenState.NoPdfAppErrorState
import kotlinx.coroutines.launch

internal class DocumentDownloadViewModel(
    private val analytics: BillAnalytics,
) : ExtranetViewModel() {
    val screenState = property<DocumentsScreenState>(LoadedState)

    fun downloadDocument(
        model: UrlAndTrackingModel,
    ) {
        // Set before launching, so loading shows at once, ahead of the coroutine.
        screenState.flow.value = LoadingState
        viewModelScope.launch {
            runCatching {
                // Logged before the download starts, so failed attempts are tracked too.
                analytics.onMenuBillDocumentDownload(model.url, model.trackingName)
                useCase {
                    GetDownloadUseCase(model.url)
                }.let {
                    useCase {
                        // Gets the download use case's result; if the download throws, this step
                        // never runs.
                        OpenDocumentUseCase(it)
                    }
                    screenState.flow.value = LoadedState
                }
            }.onFailure { error ->
                if (error is NoAppToShowPdf) {
                    analytics.onMenuBillNoPDFApp()
                    screenState.flow.value = NoPdfAppErrorState(
                        errorTitleResource = R.string.menu_no_app_to_show_pdf,
                        model = model,
                    )
                } else {
                    screenState.flow.value = ErrorState(
                        errorTitleResource = R.string.menu_something_wrong_with_doc,
                        model = model,
                    )
                }
            }
        }
    }

    fun onRemoveError() {
        screenState.flow.value = LoadedState
    }
}

/**
 * Runs use-case functions in this view model's use-case context.
 */
private inline fun <R> FunctionalUseCaseContext.useCase(useCase: FunctionalUseCaseContext.() -> R): R =
    useCase()
