/*
 * Models the phone screen's states: loading, error, a single phone shown alone, or a country list.
 */
package etg.extranet.menu.viewModel

sealed class PhoneScreenState {
    data object Loading : PhoneScreenState()
    data object Error : PhoneScreenState()
    data class LoadedPhone(val phone: CountryPhone) : PhoneScreenState()
    data class LoadedList(
        val countriesList: List<CountryPhone>,
    ) : PhoneScreenState()
}
