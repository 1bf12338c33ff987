/*
 * Loads support phones from the config into one observable screen state. Construction starts
 * loading at once. loadPhones maps each config phone to a CountryPhone with an icon from the
 * mapper, then publishes either one phone or a list depending on the count. Any failure ends in
 * the error state.
 */
package etg.extranet.menu.viewModel

import androidx.lifecycle.viewModelScope

import etg.extranet.config.usecase.GetConfigUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.menu.ui.CountryCodeToIconMapper

import io.ktor.client.plugins.ResponseException

import java.io.IOException

import kotlinx.coroutines.launch

import timber.log.Timber

class PhoneScreenViewModel(
    val countryCodeToIconMapper: CountryCodeToIconMapper,
    val getConfigUseCase: GetConfigUseCase,
) : ExtranetViewModel() {

    /**
     * Starts as Loading until the coroutine in loadPhones writes its result to this flow.
     */
    var state = property<PhoneScreenState>(PhoneScreenState.Loading)

    init {
        loadPhones()
    }

    fun loadPhones() {
        viewModelScope.launch {
            runCatching {
                // A null config or a null phone list becomes an exception here, so it takes the
                // failure path.
                getConfigUseCase()?.supportPhones?.map { phone ->
                    CountryPhone(
                        countryCodeToIconMapper(phone.countryCode),
                        phone.countryName,
                        phone.localizedPhone,
                        phone.e164Phone,
                    )
                } ?: error("Impossible to get config")
            }.onSuccess { list ->
                state.flow.value = if (list.size == 1) {
                    // Exactly one phone gets its own state; zero or several, including an empty
                    // list, become LoadedList.
                    PhoneScreenState.LoadedPhone(list.first())
                } else {
                    PhoneScreenState.LoadedList(list)
                }
            }.onFailure {
                when (it) {
                    is ResponseException -> {}
                    is IOException -> {}
                    else -> {
                        state.flow.value = PhoneScreenState.Error
                        Timber.e(it)
                    }
                }
            }.onFailure {
                state.flow.value = PhoneScreenState.Error
                Timber.e(it)
            }
        }

    }
}
