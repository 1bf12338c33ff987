/*
 * Shows a dialog asking for the POST_NOTIFICATIONS permission and picks its behaviour from the
 * current permission state each time it composes. Two launchers work together: one shows the
 * system permission prompt, and the other opens this app's system settings page. Confirming in the
 * rationale state goes straight to settings. Confirming in the first-request state goes through
 * the prompt, and a denial that cannot be asked again falls through to settings. The caller's
 * onCloseDialog is invoked after each of these paths.
 */
package etg.extranet.uikit.component

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

@Composable
fun CheckNotificationPermission(
    onCloseDialog: () -> Unit,
) {
    val context = LocalContext.current
    // This needs the composition to be hosted in an Activity; any other context makes this cast
    // throw.
    val activity = context as Activity
    // The result is ignored, so returning from the settings page triggers no callback here.
    val settingsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    }
    // A denial with no rationale left to show means the prompt will not appear again, so the user
    // is sent to the settings page instead.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted && !ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                android.Manifest.permission.POST_NOTIFICATIONS,
            )
        ) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", context.packageName, null)
            }
            settingsLauncher.launch(intent)
        }
        // This runs for every outcome, whether granted, denied or redirected to settings.
        onCloseDialog()
    }

    when {
        // In this branch no dialog is shown and onCloseDialog is never called.
        ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED -> {
            // Permission is already granted, nothing to show
        }

        // Once the user has declined before, confirming opens settings directly rather than
        // showing the prompt.
        ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            android.Manifest.permission.POST_NOTIFICATIONS,
        ) -> {
            DialogRequestPush(
                onDismissRequest = { onCloseDialog() },
                onConfirmRequest = {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", context.packageName, null)
                    }
                    settingsLauncher.launch(intent)
                    onCloseDialog()
                },
            )
        }

        else -> {
            // Confirming launches the system permission prompt; the dialog closes once the result
            // arrives, and the app's settings page opens if the permission can no longer be requested.
            DialogRequestPush(
                onDismissRequest = { onCloseDialog() },
                onConfirmRequest = {
                    permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                },
            )
        }
    }
}
