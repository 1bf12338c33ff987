/*
 * Maps each UI language to its title string resource, flag drawable, the model Language it
 * represents and a country code. The companion finds an entry by scanning values() in declaration
 * order and comparing ignoring case, either against the constant name or against countryCode;
 * resource lookups fall back to a placeholder string or 0, the other lookups to null.
 */
package ru.velbetor.language.view

import ru.velbetor.language.R
import ru.velbetor.language.model.Language as ModelLanguage

/**
 * Поддерживаемые локали приложением
 *
 * @property title Название языка
 * @property flagResId Ресурс иконки с флагом
 * @property modelLanguage [ModelLanguage] язык
 * @property concreteCountryCode Код страны для получения флага
 * @property countryCode Возвращает код страны для получения флага
 * */
enum class Language(
    val title: Int,
    val flagResId: Int,
    val modelLanguage: ModelLanguage,
    private val concreteCountryCode: String? = null
) {
    /**
     * No concreteCountryCode is set, so countryCode falls back to the constant name, "RU".
     */
    RU(
        title = R.string.language_list_russian,
        flagResId = R.drawable.ic_flag_russia,
        modelLanguage = ModelLanguage.RU
    ),
    /**
     * Overrides the country code, so fromCountryCode("GB") finds EN while "US", the model's
     * country for EN, finds nothing.
     */
    EN(
        title = R.string.language_list_english,
        flagResId = R.drawable.ic_flag_england,
        modelLanguage = ModelLanguage.EN,
        concreteCountryCode = "gb"
    ),
    DE(
        title = R.string.language_list_german,
        flagResId = R.drawable.ic_flag_germany,
        modelLanguage = ModelLanguage.DE
    ),
    ES(
        title = R.string.language_list_spanish,
        flagResId = R.drawable.ic_flag_spain,
        modelLanguage = ModelLanguage.ES
    ),
    IT(
        title = R.string.language_list_italian,
        flagResId = R.drawable.ic_flag_italy,
        modelLanguage = ModelLanguage.IT
    ),
    /**
     * countryCode is "br", so fromCountryCode("BR") finds PT and fromCountryCode("PT") returns
     * null.
     */
    PT(
        title = R.string.language_list_portuguese_brazilian,
        flagResId = R.drawable.ic_flag_brazil,
        modelLanguage = ModelLanguage.PT,
        concreteCountryCode = "br"
    ),
    FR(
        title = R.string.language_list_french,
        flagResId = R.drawable.ic_flag_france,
        modelLanguage = ModelLanguage.FR
    ),
    PL(
        title = R.string.language_list_polish,
        flagResId = R.drawable.ic_flag_poland,
        modelLanguage = ModelLanguage.PL
    ),
    HU(
        title = R.string.language_list_hungarian,
        flagResId = R.drawable.ic_flag_hungary,
        modelLanguage = ModelLanguage.HU
    ),
    RO(
        title = R.string.language_list_romanian,
        flagResId = R.drawable.ic_flag_romania,
        modelLanguage = ModelLanguage.RO
    ),
    AR(
        title = R.string.language_list_arabiс,
        flagResId = R.drawable.ic_flag_arabia,
        modelLanguage = ModelLanguage.AR
    ),
    /**
     * The country code "gr" differs from the name, so lookups by country use "GR", not "EL".
     */
    EL(
        title = R.string.language_list_greek,
        flagResId = R.drawable.ic_flag_greece,
        modelLanguage = ModelLanguage.EL,
        concreteCountryCode = "gr"
    ),
    BG(
        title = R.string.language_list_bulgarian,
        flagResId = R.drawable.ic_flag_bulgaria,
        modelLanguage = ModelLanguage.BG
    ),
    TR(
        title = R.string.language_list_turkish,
        flagResId = R.drawable.ic_flag_turkey,
        modelLanguage = ModelLanguage.TR
    ),
    SR(
        title = R.string.language_list_serbian,
        flagResId = R.drawable.ic_flag_serbia,
        modelLanguage = ModelLanguage.SR,
        concreteCountryCode = "rs"
    ),
    VI(
        title = R.string.language_list_vietnamese,
        flagResId = R.drawable.ic_flag_vietnam,
        modelLanguage = ModelLanguage.VI
    ),
    JA(
        title = R.string.language_list_japanese,
        flagResId = R.drawable.ic_flag_japan,
        modelLanguage = ModelLanguage.JA
    ),
    NL(
        title = R.string.language_list_dutch,
        flagResId = R.drawable.ic_flag_netherlands,
        modelLanguage = ModelLanguage.NL
    );

    /**
     * Overridden codes come back lower case ("gb") and the rest upper case ("DE"), so comparisons
     * against it need to ignore case, as fromCountryCode does.
     */
    val countryCode: String
        get() = concreteCountryCode ?: name

    /**
     * getTitleId and getFlagResId match by constant name like fromLanguageCode: getTitleId("en")
     * yields R.string.language_list_english, an unknown code yields
     * R.string.empty_string_placeholder, and getFlagResId yields 0 for no match.
     */
    companion object {

        /** Возвращает id ресурса названия языка */
        fun getTitleId(language: String): Int =
            values().find { language.equals(it.name, true) }?.title
                ?: R.string.empty_string_placeholder

        /** Возвращает id ресурса иконки с флагом */
        fun getFlagResId(language: String): Int =
            values().find { language.equals(it.name, true) }?.flagResId
                ?: 0

        /**
         * Matches the constant name, not the country, so "pt" gives PT and "br" gives null.
         */
        fun fromLanguageCode(languageCode: String): Language? =
            values().find { it.name.equals(languageCode, true) }

        /**
         * Returns the first entry whose countryCode equals the argument ignoring case, so "gb" or
         * "GB" gives EN; returns null if none matches.
         */
        fun fromCountryCode(countryCode: String): Language? =
            values().find { it.countryCode.equals(countryCode, true) }
    }
}
