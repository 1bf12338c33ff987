/*
 * Sealed set of documents-screen states: loading, loaded, and two error variants that each carry a
 * title resource id and a UrlAndTrackingModel.
 */
package etg.extranet.menu.viewModel

import etg.extranet.menu.ui.bills.models.UrlAndTrackingModel

sealed class DocumentsScreenState {
    data object LoadingState : DocumentsScreenState()

    data object LoadedState : DocumentsScreenState()

    data class ErrorState(
        val errorTitleResource: Int,
        val model: UrlAndTrackingModel,
    ) : DocumentsScreenState()

    /**
     * Same fields as ErrorState, so only the type tells the two failures apart.
     */
    data class NoPdfAppErrorState(
        val errorTitleResource: Int,
        val model: UrlAndTrackingModel,
    ) : DocumentsScreenState()
}
