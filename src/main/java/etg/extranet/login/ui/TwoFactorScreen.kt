/*
 * Renders the two-factor code screen and binds it to TwoFactorLoginViewModel by collecting the
 * model's flows as Compose state. It shows where the code was sent, the code field with its error
 * line, and a resend button that waits on a countdown. For phone delivery it starts the SMS
 * retriever client. Each intent the model publishes in smsRequestBundle is launched for a result,
 * and the returned SMS text goes back to parseSmsCode. On first composition it notifies the model,
 * waits a frame and focuses the code field, and error or attempt-limit state adds a dialog on top.
 */
package etg.extranet.login.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.auth.api.phone.SmsRetriever
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.login.R
import etg.extranet.login.sms.startSmsRetrieverClient
import etg.extranet.login.viewModel.TwoFactorLoginViewModel
import etg.extranet.network.auth.model.login.TwoFactorDestination
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import kotlinx.coroutines.android.awaitFrame
import org.koin.androidx.compose.koinViewModel

@Composable
fun TwoFactorScreen(
    controller: ComponentNavController,
    model: TwoFactorLoginViewModel = koinViewModel()
) {

    // A generic contract, so the launcher accepts whatever Intent the model supplies in
    // smsRequestBundle.
    val contract = ActivityResultContracts.StartActivityForResult()

    val smsRequestBundle by model.smsRequestBundle.collectAsState()
    // These flows are seeded with null, so nothing shows until the model emits, and the later null
    // checks depend on that.
    val destination by model.destination.collectAsState(null)
    val validationInProgress by model.validationInProgress.collectAsState()
    val resendAvailable by model.resendAvailable.collectAsState()
    val remainingTime by model.remainingTime.collectAsState(null)
    val method by model.method.collectAsState(null)
    val error by model.error.collectAsState(null)
    val isCodeInvalid by model.isCodeInvalid.collectAsState()
    val hasTooManyAttempts by model.hasTooManyAttempts.collectAsState()
    val code by model.code.collectAsState()

    val context = LocalContext.current
    // Only a result whose data carries EXTRA_SMS_MESSAGE reaches the model; a cancelled or empty
    // result leaves the code untouched.
    val resultLauncher =
        rememberLauncherForActivityResult(contract) { result ->
            result.data
                ?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                ?.let { model.parseSmsCode(it) }
        }
    val focusRequester = remember { FocusRequester() }
    // Keyed on method, so the retriever starts when method becomes PHONE and again if it changes
    // away and back; EMAIL or null starts nothing.
    LaunchedEffect(method) {
        if (method == TwoFactorDestination.PHONE) startSmsRetrieverClient(context)
    }
    // Keyed on the bundle, so each new intent is launched once, and a null bundle is skipped.
    LaunchedEffect(key1 = smsRequestBundle) {
        smsRequestBundle?.let { intent ->
            resultLauncher.launch(intent)
        }
    }
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = {
                        controller.original.popBackStack()
                    }) {
                    }


                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 15.dp)
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = CenterHorizontally
        ) {
            Column(horizontalAlignment = CenterHorizontally) {
                Text(
                    text = stringResource(R.string.input_confirm_code_title),
                    style = ExtranetTheme.typography.title3Bold
                )

                Spacer(modifier = Modifier.height(20.dp))
                // The lambda parameter hides the outer destination state, so inside this block the
                // name means the method enum, not the address text.
                method?.let { destination ->
                    when (destination) {
                        TwoFactorDestination.EMAIL -> {
                            Text(text = stringResource(id = R.string.code_send_on_mail))
                        }

                        TwoFactorDestination.PHONE -> {
                            Text(text = stringResource(id = R.string.code_send_on_phone))
                        }
                    }
                }
                // The address text is shown apart from the method line, so either can appear
                // without the other.
                destination?.let { Text(text = it) }
            }

            Column(horizontalAlignment = CenterHorizontally) {
                // Input is frozen while validation runs, and any error-state change from the field
                // just clears the model's code error.
                CodeInputField(
                    modifier = Modifier.focusRequester(focusRequester),
                    code = code,
                    enabled = !validationInProgress,
                    hasError = isCodeInvalid,
                    onCodeChange = model::onCodeChanged,
                    onHasErrorChange = { model.clearCodeError() }
                )

                if (isCodeInvalid) {
                    Spacer(modifier = Modifier.height(5.dp))

                    Text(
                        text = stringResource(R.string.invalid_code),
                        color = ExtranetColor.commonRed,
                        style = ExtranetTheme.typography.body1,
                    )

                }
            }

            // While resend is locked, the countdown fills the template; before remainingTime first
            // emits, an empty string is used instead.
            val resendCodeText = if (resendAvailable)
                stringResource(id = R.string.resend_code)
            else
                stringResource(id = R.string.resend_code_after, remainingTime ?: "")

            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = resendAvailable,
                text = resendCodeText,
                onClick = { model.resendCode() }
            )
        }
    }

    // The Unit key makes this run once per entry into composition. awaitFrame lets the field
    // attach its FocusRequester before requestFocus is called.
    LaunchedEffect(Unit) {
        model.onScreenOpened()
        awaitFrame()
        focusRequester.requestFocus()
    }
    // error wins over the attempt limit, so at most one dialog is shown, and dismissing the
    // warning leaves the screen.
    if (error != null) {
        TwoFactorSecurityWarningDialog(onDismissRequested = { controller.original.popBackStack() })
    } else if (hasTooManyAttempts) {
        // Both buttons only call clearCodeError, so the dialog stays up until the model's
        // hasTooManyAttempts turns false.
        AnswerAlertDialog(
            text = stringResource(R.string.too_many_attempts_message),
            title = stringResource(R.string.try_after_24_hours),
            buttonText = stringResource(R.string.error_confirm),
            onConfirmClick = { model.clearCodeError() },
            onDismissClick = { model.clearCodeError() }
        )
    }
}
