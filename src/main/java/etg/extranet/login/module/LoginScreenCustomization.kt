/*
 * Login screen styling: background colors, logo resource, registration link and about-app link.
 */
package etg.extranet.login.module

import androidx.compose.ui.graphics.Color

import java.net.URI

interface LoginScreenCustomization {
    val loginBackgroundColors: List<Color>
    val logoIconResId: Int
    val registrationLink: URI
    val aboutAppLink: AboutAppLink
}
