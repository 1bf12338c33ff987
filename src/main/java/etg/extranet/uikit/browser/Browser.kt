package etg.extranet.uikit.browser

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import java.net.URI

private const val CHROME_PACKAGE_NAME = "com.android.chrome"

/**
 * Open the given uri in a custom tab
 * @param uri url to open
 * @param openChromeApp flag indicate that the site is opened by the chrome app. If false,
 * the default browser is used
 */
fun Context.openInBrowser(uri: URI, openChromeApp: Boolean = false) {
    // Any failure, such as no app able to handle the intent, is swallowed and nothing opens.
    runCatching {
        val customTabsIntent = with(CustomTabsIntent.Builder().build()) {
            if (openChromeApp) {
                intent.apply {
                    setPackage(CHROME_PACKAGE_NAME)
                    // The new-task flag lets this start from a non-Activity Context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            this@with
        }
        customTabsIntent.launchUrl(this, Uri.parse(uri.toString()))
    }
}
