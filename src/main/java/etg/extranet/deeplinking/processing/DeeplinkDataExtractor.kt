/*
 * Turns a Uri into typed data; a null result makes processing skip the link.
 */
package etg.extranet.deeplinking.processing

import android.net.Uri

interface DeeplinkDataExtractor<DeeplinkData> {

    fun extractFrom(deeplink: Uri): DeeplinkData?
}
