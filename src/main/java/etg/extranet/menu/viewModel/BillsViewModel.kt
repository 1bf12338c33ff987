/*
 * Loads the bills for the hotel given in the navigation parameters and exposes them as a Loading,
 * Loaded or Error screen state. initScreen logs the screen opening and then loads. onScreenShown
 * can be called again to reload, and each call passes through Loading first.
 */
package etg.extranet.menu.viewModel

import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.menu.analytics.BillAnalytics
import etg.extranet.menu.mapper.BillsDisplayModelMapper
import etg.extranet.menu.viewModel.BillsScreenState.Error
import etg.extranet.menu.viewModel.BillsScreenState.Loaded
import etg.extranet.menu.viewModel.BillsScreenState.Loading
import etg.extranet.uikit.error.NetworkError
import kotlinx.coroutines.launch

internal class BillsViewModel(
    private val extractParametersUseCase: ExtractParametersUseCase,
    private val billsMapper: BillsDisplayModelMapper,
    private val analytics: BillAnalytics,
) : ExtranetViewModel() {
    var state = property<BillsScreenState>(Loading)
    /**
     * Null when extraction throws, so a failure here does not stop construction.
     */
    private val parameters = runCatching { extractParametersUseCase<HotelNavigationInfo>() }.getOrNull()
    fun initScreen() {
        analytics.onMenuBillScreenOpened(parameters?.hotelId)
        onScreenShown()
    }

    fun onScreenShown() {
        viewModelScope.launch {
            runCatching {
                state.flow.value = Loading
                // With no hotel id, the non-null assertion throws inside runCatching, so the
                // screen ends in Error.
                useMobstranet { bills.getBills(parameters?.hotelId!!) }
            }.onSuccess {
                state.flow.value = Loaded(
                    title = getTitle(parameters),
                    displayModel = billsMapper.mapToBillDisplayModel(it),
                )
            }.onFailure {
                // A throwable without a message gives an empty error text.
                state.flow.value =
                    Error(errorText = NetworkError.OtherError(it.message ?: ""))
            }
        }
    }

    fun onSelectorChangedTrack(kind: String) {
        analytics.onMenuBillTypeSwitched(kind)
    }

    /**
     * For example, isSingleInList true gives no title, false gives hotelName, and missing
     * parameters give null.
     */
    private fun getTitle(parameters: HotelNavigationInfo?): String? = if (parameters?.isSingleInList == true) null else parameters?.hotelName
}
