/*
 * Maps lowercase language codes to display titles, each read as a string through the implementer's
 * context.
 */
package ru.velbetor.language

import android.content.Context
import androidx.annotation.StringRes
import ru.velbetor.language.view.Language

interface LanguagesResources {
    val context: Context

    /**
     * The map is rebuilt on every access, so titles follow the context's current resources, and
     * mapOf keeps this insertion order when the map is iterated.
     */
    val languagesCodeAndTitle: Map<String, String>
        get() = mapOf(
            "ru" to content(Language.RU.title),
            "en" to content(Language.EN.title),
            "de" to content(Language.DE.title),
            "es" to content(Language.ES.title),
            "it" to content(Language.IT.title),
            "pt" to content(Language.PT.title),
            "fr" to content(Language.FR.title),
            "pl" to content(Language.PL.title),
            "hu" to content(Language.HU.title),
            "ro" to content(Language.RO.title),
            "el" to content(Language.EL.title),
            "bg" to content(Language.BG.title),
            "tr" to content(Language.TR.title),
            "sr" to content(Language.SR.title),
            "ar" to content(Language.AR.title),
        )

    private fun content(@StringRes titleRes: Int): String {
        return context.getString(titleRes)
    }
}
