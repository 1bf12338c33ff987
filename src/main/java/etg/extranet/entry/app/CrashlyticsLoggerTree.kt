/*
 * Timber tree that passes log lines to Crashlytics, dropping verbose and debug priorities.
 */
package etg.extranet.entry.app

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsLoggerTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority != Log.VERBOSE && priority != Log.DEBUG) {
            FirebaseCrashlytics.getInstance().apply {
                // A null tag shows up as "null" in this prefix; a throwable is also recorded as a
                // non-fatal exception.
                log("$tag: $message")
                if (t != null) recordException(t)
            }
        }
    }
}
