/*
 * States of the bills screen: loading, loaded with an optional title and a display model, or
 * failed with a NetworkError.OtherError.
 */
package etg.extranet.menu.viewModel

import etg.extranet.menu.ui.bills.models.BillDisplayModel
import etg.extranet.uikit.error.NetworkError

sealed class BillsScreenState {
    data object Loading : BillsScreenState()

    data class Loaded(
        val title: String?,
        val displayModel: BillDisplayModel,
    ) : BillsScreenState()

    data class Error(val errorText: NetworkError.OtherError) : BillsScreenState()
}
