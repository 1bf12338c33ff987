/*
 * Builds a support menu in Compose that offers a help center, a live chat, a phone dialog and an
 * email link. Each tap on a row is reported to SupportScreenViewModel, and the model also opens
 * the chat or the help center. The screen reads four state flows from the model and keeps two
 * local flags, one for the chat request and one for the phone dialog; changing either flag redraws
 * the screen. On Android 13 or later, opening the chat may first go through a
 * notification-permission reminder. ListItem draws every row, each with an optional subtitle and
 * badge.
 */
package unnamed

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.compose.runtime.collectAsState
import etg.extranet.availability.module.AvailabilityCustomization
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.menu.R
import etg.extranet.menu.ui.PhoneScreen
import etg.extranet.menu.viewModel.SupportScreenViewModel
import etg.extranet.uikit.component.CheckNotificationPermission
import etg.extranet.uikit.component.NotificationBadge
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * customization and model default to instances injected by Koin, so callers normally pass only the
 * nav controller and the title.
 */
@Composable
fun SupportScreen(
    navController: ComponentNavController,
    title: String,
    customization: AvailabilityCustomization = koinInject(),
    model: SupportScreenViewModel = koinViewModel()
) {
    val notificationCount by model.notificationCount.collectAsState()
    // Set by the phone row and cleared only by the dismiss callback of PhoneScreen.
    var phoneDialogShow by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val isTimeToShowDialog by model.isTimeToShowDialog.collectAsState()
    // Acts as a pending chat request: the chat row sets it, and while it stays true the block
    // below runs again on each recomposition.
    var liveChatDialogShow by remember { mutableStateOf(false) }
    val showDialogRequestPushPermission by model.showDialogRequestPushPermission.collectAsState()
    val isIntercomEnabled by model.isIntercomEnabled.collectAsState()
    // The flag is left true in the reminder branch, so this check repeats on every recomposition
    // until the chat opens or the callback of CheckNotificationPermission clears it;
    // updateTimeToShowDialog is called on every pass, whichever branch runs.
    if (liveChatDialogShow) {
        // Without notification permission, remind the user first instead of opening the chat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED &&
            isTimeToShowDialog
        ) {
            // Reached only on API 33 or later, when the permission is not granted and
            // isTimeToShowDialog is true; on older versions, or when the model says it is not
            // time, the else branch opens the chat at once.
            model.checkNotificationPermissionReminder("SupportScreen")
        } else {
            // Cleared before the chat is opened so that later recompositions do not open it again.
            liveChatDialogShow = false
            model.supportScreenLiveChatOpened()
            model.openIntercomSpaceMessages()
        }
        model.updateTimeToShowDialog()
    }
    // Both conditions are needed: the model flag decides when to ask, and the API check keeps the
    // prompt off versions where POST_NOTIFICATIONS is not a runtime permission.
    if (showDialogRequestPushPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The callback clears the local chat request and the model flag together, so neither the
        // reminder branch above nor this prompt runs again.
        CheckNotificationPermission {
            liveChatDialogShow = false
            model.closeDialogRequestPushPermission()
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(
                    onClick = {
                        navController.original.popBackStack()
                    },
                    content = ComposableSingletonsSupportScreenKt.lambda_1,
                )
            },
        )
        Column(modifier = Modifier.fillMaxSize().padding(15.dp)) {
            Text(
                text = stringResource(R.string.menu_support_screen_subtitle),
                modifier = Modifier.padding(bottom = 15.dp),
                style = ExtranetTheme.typography.body2
            )
            // With Intercom disabled, only the phone and email rows remain.
            if (isIntercomEnabled) {
                ListItem(
                    stringResource(R.string.menu_support_screen_knowledge_title),
                    stringResource(R.string.menu_support_screen_knowledge_subtitle),
                    R.drawable.ic_book,
                    {
                        model.supportScreenKnowledgeOpened()
                        model.openIntercomSpaceHelpCenter()
                    }
                )
                // A tap only sets the request flag; the choice between the reminder and the chat
                // is made at the top of this composable, and the badge shows the model's
                // notificationCount.
                ListItem(
                    stringResource(R.string.menu_support_screen_chat_title),
                    stringResource(R.string.menu_support_screen_chat_subtitle),
                    R.drawable.ic_chat,
                    { liveChatDialogShow = true },
                    notificationCount
                )
            }
            ListItem(
                stringResource(R.string.menu_support_screen_phone_title),
                icon = R.drawable.ic_support_phone,
                onClick = {
                    model.supportScreenPhoneCallOpened()
                    phoneDialogShow = true
                }
            )
            // orEmpty turns a missing support address into a string, so onEmailClick never
            // receives null.
            ListItem(
                stringResource(R.string.menu_support_screen_mail_title),
                icon = R.drawable.ic_mail,
                onClick = {
                    model.supportScreenEmailOpened()
                    onEmailClick(context, customization.getSupportEmail().orEmpty())
                }
            )
        }
    }
    // PhoneScreen is composed only while the flag is set, and its lambda is how it closes itself.
    if (phoneDialogShow) {
        PhoneScreen { phoneDialogShow = false }
    }
}

/**
 * Draws one tappable rounded row made of an icon, a title, an optional subtitle and an optional
 * badge; the title also serves as the icon's content description.
 */
@Composable
fun ListItem(
    title: String,
    subtitle: String? = null,
    icon: Int,
    onClick: () -> Unit = {},
    notificationCount: Int = 0
) {
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        shape = RoundedCornerShape(10.dp),
        color = ExtranetTheme.colorScheme.transparentBrand
    ) {
        Row(
            modifier = Modifier.padding(vertical = 10.dp, horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(icon),
                title,
                modifier = Modifier.size(45.dp),
                tint = ExtranetTheme.colorScheme.brandColor
            )
            // weight(1f) gives the text column all the width left over, which pushes any badge to
            // the right edge; when there is no subtitle, the lone title is centered vertically
            // instead of being placed at the top.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 15.dp),
                verticalArrangement = if (subtitle != null) {
                    Arrangement.Top
                } else {
                    Arrangement.Center
                }
            ) {
                Text(
                    title,
                    style = ExtranetTheme.typography.body2Medium
                )
                if (subtitle != null) {
                    Text(
                        subtitle,
                        color = ExtranetColor.darkGray,
                        style = ExtranetTheme.typography.reqular12
                    )
                }
            }
            // The default count of 0 hides the badge.
            if (notificationCount != 0) {
                NotificationBadge(notificationCount)
            }
        }
    }
}

/**
 * ACTION_SENDTO with a mailto URI limits the handlers to apps that send messages to that address;
 * the address is the only data passed, with no subject or body.
 */
private fun onEmailClick(context: Context, supportEmail: String) {
    val uri = Uri.parse("mailto:$supportEmail")
    val intent = Intent(Intent.ACTION_SENDTO, uri)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No mail app is installed; the tap does nothing.
    }
}
