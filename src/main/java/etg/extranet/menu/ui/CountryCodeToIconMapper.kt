/*
 * Maps a country code string to a flag drawable resource id for the menu UI, using a fixed lookup
 * table held by each mapper instance.
 */
package etg.extranet.menu.ui

import etg.extranet.core.presentation.ExtranetBaseMapper
import etg.extranet.menu.R

class CountryCodeToIconMapper: ExtranetBaseMapper<String, Int?>() {

    /**
     * Keys are matched exactly, so only upper-case codes as listed here find a flag.
     */
    private val countryMap = hashMapOf(
        "RU" to R.drawable.ic_flag_russia,
        "US" to R.drawable.ic_flag_england,
        "DE" to R.drawable.ic_flag_germany,
        "ES" to R.drawable.ic_flag_spain,
        "IT" to R.drawable.ic_flag_italy,
        "BR" to R.drawable.ic_flag_brazil,
        "FR" to R.drawable.ic_flag_france,
        "PL" to R.drawable.ic_flag_poland,
        "HU" to R.drawable.ic_flag_hungary,
        "RO" to R.drawable.ic_flag_romania,
        "GR" to R.drawable.ic_flag_greece,
        "BG" to R.drawable.ic_flag_bulgaria,
        "TR" to R.drawable.ic_flag_turkey,
        "RS" to R.drawable.ic_flag_serbia,
        "SA" to R.drawable.ic_flag_arabia,
    )

    override fun invoke(data: String): Int? {
        // Returns null for any code not in the table, such as "ru" or "CA", so callers must handle
        // a missing flag.
        return countryMap[data]
    }

}
