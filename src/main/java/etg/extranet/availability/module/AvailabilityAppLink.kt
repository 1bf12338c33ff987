/*
 * Pairs a string resource id for a link title with the URI the link opens.
 */
package etg.extranet.availability.module

import androidx.annotation.StringRes
import java.net.URI

data class AvailabilityAppLink(
    @StringRes val titleResId: Int,
    val uri: URI
)
