/*
 * Pairs a country and its flag with a local and E.164 phone.
 */
package etg.extranet.menu.viewModel

data class CountryPhone(
    val countryFlag: Int?,
    val countryName: String,
    val localizedPhone: String,
    val e164Phone: String,
)
