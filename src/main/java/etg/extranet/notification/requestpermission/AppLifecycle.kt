package etg.extranet.notification.requestpermission

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's activity in the resumed state, registered on the Application. It is null between an
 * activity's pause and the next resume, e.g. while another app is in front.
 */
object AppLifecycle : Application.ActivityLifecycleCallbacks {

    private val resumedActivity = MutableStateFlow<Activity?>(null)

    val resumedActivityFlow: StateFlow<Activity?> = resumedActivity.asStateFlow()

    override fun onActivityResumed(activity: Activity) {
        resumedActivity.value = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // A later activity may already be resumed; only the paused one is cleared.
        resumedActivity.compareAndSet(activity, null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
