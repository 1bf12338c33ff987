package etg.extranet.notification.requestpermission

import android.content.Context
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import etg.extranet.core.usecase.UseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.uikit.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The reminder from before the runtime notification permission: when the app's notifications are
 * switched off in the system settings and the reminder for [reminderKey] is due (see
 * ScreenVisitRepository), a toast asks to switch them on and the reminder is timed again.
 */
suspend fun DeprecatedCheckNotificationPermission(reminderKey: String, sourceScreen: String) {
    val useCases = UseCaseContext()
    val context = useCases.component<Context>()
    val screenVisitRepository = useCases.component<ScreenVisitRepository>()
    if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return
    if (!screenVisitRepository.isTimeToShowDialog(reminderKey)) return

    Timber.i("Notifications are off, reminding from $sourceScreen")
    withContext(Dispatchers.Main) {
        val text = context.getString(R.string.extranet_chat_dialog_request_push_title) + "\n" +
            context.getString(R.string.extranet_chat_dialog_request_push_description)
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
    screenVisitRepository.updateLastVisitTime(reminderKey)
}
