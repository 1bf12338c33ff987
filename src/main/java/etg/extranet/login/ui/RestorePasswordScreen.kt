/*
 * Renders the password-restore step inside a parent column: a title, an email field on a white
 * rounded card, a restore button and a network error dialog. All displayed state comes from
 * RestorePasswordViewModel flows collected as Compose state, and user input and clicks go straight
 * back to the view model. Each visibility change re-seeds the email, then either clears the
 * restored state or reports the screen as visible. Once the restored flag turns true, the caller's
 * callback runs.
 */
package etg.extranet.login.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.login.R
import etg.extranet.login.viewModel.RestorePasswordViewModel
import etg.extranet.uikit.component.NetworkErrorAlertDialog
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun ColumnScope.RestorePasswordScreen(
    initialEmail: String,
    isVisible: Boolean,
    onPasswordRestored: () -> Unit,
    viewModel: RestorePasswordViewModel = koinViewModel()
) {
    // Keyed only on isVisible, so this runs on first composition and whenever visibility flips; a
    // new initialEmail alone does not restart it.
    LaunchedEffect(isVisible) {
        // Runs on both branches, so text typed before the screen was hidden is replaced by
        // initialEmail.
        viewModel.onEnterEmail(initialEmail)

        if (isVisible.not()) {
            viewModel.clearPasswordRestoredState()
        } else {
            viewModel.onRestorePasswordScreenVisible()
        }
    }

    val email by viewModel.email.collectAsState()
    val isEmailValid by viewModel.isEmailValid.collectAsState()
    val isRestoringPassword by viewModel.isRestoringPassword.collectAsState()
    val isPasswordRestored by viewModel.isPasswordRestored.collectAsState()

    Text(
        text = stringResource(R.string.restore_password_title),
        style = ExtranetTheme.typography.title3Bold
    )
    Box(
        modifier = Modifier
            .padding(top = 15.dp)
            .fillMaxWidth()
            .background(
                color = ExtranetColor.white,
                shape = RoundedCornerShape(10.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The field shows its error state exactly when isEmailValid is false.
        EmailField(
            modifier = Modifier
                .padding(
                    start = 15.dp,
                    top = 10.dp,
                    end = 15.dp,
                    bottom = 15.dp
                )
                .fillMaxWidth(),
            email = email,
            onEmailChange = viewModel::onEnterEmail,
            isError = !isEmailValid
        )
    }
    PrimaryButton(
        modifier = Modifier
            .padding(top = 15.dp)
            .fillMaxWidth(),
        isLoading = isRestoringPassword,
        text = stringResource(R.string.restore_password_button_restore),
        onClick = viewModel::onRestore
    )

    // A non-null error shows the dialog; dismissing it hands control to onErrorHandlerByUser.
    viewModel.getErrorMessage().collectAsState().value?.let {
        NetworkErrorAlertDialog(
            onDismiss = viewModel::onErrorHandlerByUser,
            error = it
        )
    }

    // Called from composition rather than an effect, so the callback runs again on every
    // recomposition while isPasswordRestored stays true.
    if (isPasswordRestored) {
        onPasswordRestored()
    }
}
