/*
 * Opens a URI in an app that handles browsable VIEW intents. If no such app exists, it shows a
 * long toast and logs the error instead of throwing.
 */
package etg.extranet.core.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import timber.log.Timber

fun Context.openBrowserUrl(uri: Uri) {
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setData(uri)
            addCategory(Intent.CATEGORY_BROWSABLE)
            // Starting an activity from a context that is not an Activity needs a new task, or the
            // system refuses the launch.
            if (this@openBrowserUrl !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(
            this,
            "No application can handle this request. Please install a web browser",
            Toast.LENGTH_LONG
        ).show()
        Timber.tag("ContextExtension").e(
            e,
            "No application can handle this request."
        )
    }
}
