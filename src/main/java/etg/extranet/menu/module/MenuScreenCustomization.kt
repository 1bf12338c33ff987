/*
 * Values that an app supplies to customize the menu screen: the version text, an on-site action
 * URI, and Int values for that action's icon and redirect text.
 */
package etg.extranet.menu.module

import java.net.URI

interface MenuScreenCustomization {
    val appVersion: String
    val onSiteActionUri: URI
    val onSiteActionIcon: Int
    val onSiteActionRedirectText: Int
}
