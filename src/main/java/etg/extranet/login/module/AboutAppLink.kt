/*
 * Pairs a title string resource id with the link's URI.
 */
package etg.extranet.login.module

import java.net.URI

data class AboutAppLink(
    val titleResId: Int,
    val uri: URI
)
