/*
 * Maps deeplink paths to processing units. Each unit is appended to a list, and its list index
 * becomes the UriMatcher code. A successful match therefore returns that index, and the unit is
 * read back from the list.
 */
package etg.extranet.deeplinking

import android.content.UriMatcher
import android.net.Uri

import etg.extranet.deeplinking.processing.DeeplinkProcessingUnit

internal class DeeplinkMatcher {

    fun addDeeplink(path: String, processingUnit: DeeplinkProcessingUnit<*>) {
        // Splits at the first '/' only: "host/a/b" gives authority "host" and path "a/b", while
        // "host" alone gives a null path.
        path
            .split('/', ignoreCase = true, limit = 2)
            .takeIf { it.isNotEmpty() }
            ?.let { segments ->
                deeplinkProcessingUnits.add(element = processingUnit)
                uriMatcher.addURI(
                    segments.first(),
                    segments.getOrNull(1),
                    deeplinkProcessingUnits.lastIndex
                )
            }
    }

    fun findProcessingUnit(deeplink: Uri): DeeplinkProcessingUnit<*>? {
        return uriMatcher.match(deeplink).takeIf { it != UriMatcher.NO_MATCH }
            ?.let(deeplinkProcessingUnits::get)
    }

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    private val deeplinkProcessingUnits = mutableListOf<DeeplinkProcessingUnit<*>>()
}
