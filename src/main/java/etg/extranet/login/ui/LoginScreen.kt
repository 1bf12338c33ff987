/*
 * Builds the Compose login screen: a bottom sheet for password restoration wrapped around a
 * gradient-backed page with a logo, the sign-in card and registration links. Each composable here
 * that needs LoginViewModel resolves it through koinViewModel, so within one ViewModel store owner
 * they share one instance and its state. User input flows into the model's handlers. The model's
 * state flows drive field errors, the loading button and the dialogs, and its two-factor channel
 * drives navigation. Branding comes from the injected LoginScreenCustomization.
 */
package etg.extranet.login.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.core.compose.await
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.login.R
import etg.extranet.login.module.LoginScreenCustomization
import etg.extranet.login.module.TwoFactorScreen
import etg.extranet.login.viewModel.LoginViewModel
import etg.extranet.uikit.browser.openInBrowser
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.ExtranetBottomSheetPopUpVisibility
import etg.extranet.uikit.component.ExtranetPopUpBottomSheet
import etg.extranet.uikit.component.InformationAlertDialog
import etg.extranet.uikit.component.LinkText
import etg.extranet.uikit.component.NetworkErrorAlertDialog
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.component.ExtranetPasswordTextField
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Root of the login flow; it owns only the sheet's visibility, while everything else lives in the
 * view model.
 */
@Composable
fun LoginScreen(
    navController: ComponentNavController,
    loginViewModel: LoginViewModel = koinViewModel()
) {
    // rememberSaveable keeps the sheet open or closed across configuration changes, which plain
    // remember would lose.
    var isRestorePasswordScreenVisible by rememberSaveable { mutableStateOf(false) }

    val manager = LocalFocusManager.current

    // Values delivered through the model's two-factor channel are forwarded as navigation
    // arguments to TwoFactorScreen, so navigation is triggered by the model rather than by a click
    // here.
    loginViewModel.twoFactorArgs.channel.await { args ->
        navController.navigateTo(TwoFactorScreen::class, args)
    }

    // The restore form is seeded with the email's current value when the sheet content composes.
    // Its isVisible flag is derived from the sheet's actual visibility state, not from the boolean
    // above. Dismissing the sheet also clears focus so no login field stays focused behind it.
    ExtranetPopUpBottomSheet(
        isSheetVisible = isRestorePasswordScreenVisible,
        sheetContent = {
            RestorePasswordScreen(
                initialEmail = loginViewModel.email.value,
                isVisible = it == ExtranetBottomSheetPopUpVisibility.VISIBLE,
                onPasswordRestored = {
                    isRestorePasswordScreenVisible = false
                    loginViewModel.onPasswordRestored()
                },
            )
        },
        mainContent = {

            LoginScreenMainContent(onRestorePasswordScreenRequest = {
                isRestorePasswordScreenVisible = true
            })
        },
        onDismiss = {
            isRestorePasswordScreenVisible = false
            manager.clearFocus()
        },
    )
}

/**
 * Full-screen body with the gradient and all login dialogs. The dialogs are drawn after the Box so
 * they sit above the page content.
 */
@Composable
fun LoginScreenMainContent(
    onRestorePasswordScreenRequest: () -> Unit,
    viewModel: LoginViewModel = koinViewModel(),
    customization: LoginScreenCustomization = koinInject(),
) {
    // With the Unit key this runs once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onLoginScreenVisible()
    }
    // Without keys the gradient is built once per time this enters composition, from the colour
    // list the customization supplies at that moment.
    val brush: Brush = remember {
        Brush.linearGradient(
            colors = customization.loginBackgroundColors,
        )
    }
    // Each flag shows its dialog while true, and each dialog's action calls back into the model,
    // which is expected to reset the flag and hide the dialog.
    val isPasswordRestoredDialogVisible by viewModel.isPasswordRestoredDialogVisible.collectAsState()
    val tooManyCodesDialogVisible by viewModel.tooManyCodesRequested.collectAsState()
    val invalidPasswordDialogVisible by viewModel.invalidPassword.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush)
            .systemBarsPadding(),
    ) {
        CustomizedLoginScreen(
            onRestorePasswordScreenRequest = onRestorePasswordScreenRequest,
        )
    }

    if (isPasswordRestoredDialogVisible) {
        InformationAlertDialog(
            onDismissRequest = viewModel::onUserHandledPasswordRestorationDescription,
            text = stringResource(R.string.restore_password_link_description),
        )
    }
    if (tooManyCodesDialogVisible) {
        AlertDialog(
            titleResId = R.string.too_many_attempts_message,
            messageResId = R.string.try_after_24_hours,
            onPositiveAction = viewModel::clearTooManyCodesError,
        )
    }
    if (invalidPasswordDialogVisible) {
        AlertDialog(
            messageResId = R.string.login_wrong_email_or_password,
            onPositiveAction = viewModel::cleanWrongPasswordError,
        )
    }
}

/**
 * Both the button and outside dismissal call onPositiveAction, so closing the dialog either way
 * clears the same error state. With a null titleResId no title string is resolved and the dialog
 * gets a null title.
 */
@Composable
fun AlertDialog(
    @StringRes titleResId: Int? = null,
    @StringRes messageResId: Int,
    onPositiveAction: () -> Unit,
) {
    AnswerAlertDialog(
        title = if (titleResId != null) stringResource(titleResId) else null,
        text = stringResource(messageResId),
        onConfirmClick = onPositiveAction,
        buttonText = stringResource(etg.extranet.uikit.R.string.alert_dialog_its_clear),
        onDismissClick = onPositiveAction
    )
}

/**
 * Vertical layout in which the top and bottom sections share the leftover height equally (weight
 * 1f each) around the unweighted sign-in card. For example, with 300dp of spare height each
 * section gets 150dp, centring the card.
 */
@Composable
fun CustomizedLoginScreen(
    onRestorePasswordScreenRequest: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The 100dp bottom padding keeps the bottom-aligned logo clear of the card below.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(bottom = 100.dp)
        ) {
            Logo()
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
        ) {
            SignIn(onRestorePasswordScreenRequest = onRestorePasswordScreenRequest)
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.Bottom
        ) {
            Registration()
        }

    }
}

/**
 * Declared on BoxScope so the image can use align(BottomCenter) inside the weighted top box. The
 * null contentDescription marks it as decorative for accessibility.
 */
@Composable
fun BoxScope.Logo(
    customization: LoginScreenCustomization = koinInject()
) {
    Image(
        painter = painterResource(customization.logoIconResId),
        modifier = Modifier.align(Alignment.BottomCenter),
        contentDescription = null
    )

}

/**
 * Declared on ColumnScope so the forgot-password link can centre itself with align inside the
 * parent column.
 */
@Composable
fun ColumnScope.SignIn(
    model: LoginViewModel = koinViewModel(),
    onRestorePasswordScreenRequest: () -> Unit,
) {
    val email by model.email.collectAsState()

    Column(
        modifier = Modifier
            .background(ExtranetColor.white, RoundedCornerShape(10.dp))
            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 15.dp)
            .fillMaxWidth()
    ) {
        val password by model.password.collectAsState()
        val isEmailValid by model.isEmailValid.collectAsState()
        val isPasswordValid by model.isPasswordValid.collectAsState()

        // Error styling is the inverse of the model's validity flag, so a field shows as erroneous
        // exactly when the model reports it invalid.
        EmailField(
            modifier = Modifier.fillMaxWidth(),
            email = email,
            isError = isEmailValid.not(),
            onEmailChange = model::onEnterEmail,
        )

        // The password field takes plain strings, so the resources are resolved here in composable
        // scope first.
        val hint = stringResource(R.string.login_password_hint)
        val showPasswordDescription = stringResource(R.string.login_show_password)
        val hidePasswordDescription = stringResource(R.string.login_hide_password)
        val wrongPasswordDescription = stringResource(R.string.login_wrong_password_warning)

        ExtranetPasswordTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            value = password,
            isError = isPasswordValid.not(),
            onValueChange = model::onEnterPassword,
            placeholder = hint,
            showPasswordText = showPasswordDescription,
            hidePasswordText = hidePasswordDescription,
            errorText = wrongPasswordDescription,
        )
    }

    // While the model reports a login attempt in progress, the button shows its loading state.
    val isTryingToLogin by model.isTryingToLogin.collectAsState()

    PrimaryButton(
        text = stringResource(R.string.login),
        modifier = Modifier
            .padding(top = 10.dp)
            .fillMaxWidth(),
        isLoading = isTryingToLogin,
        onClick = model::onSignIn
    )

    LinkText(
        text = stringResource(R.string.login_forgot_password),
        modifier = Modifier
            .padding(top = 20.dp)
            .align(Alignment.CenterHorizontally),
        onClick = onRestorePasswordScreenRequest,
    )

    // A non-null message shows the network error dialog, with the model's handler passed as the
    // callback; the dialog disappears once the flow emits null again.
    val errorMessage by model.getErrorMessage().collectAsState()
    errorMessage?.let {
        NetworkErrorAlertDialog(model::onErrorHandlerByUser, it)
    }
}

/**
 * Each action first reports to the view model and then opens the configured link in an external
 * browser using the current Context.
 */
@Composable
fun ColumnScope.Registration(
    customization: LoginScreenCustomization = koinInject(),
    model: LoginViewModel = koinViewModel(),
) {

    val context = LocalContext.current

    SecondaryButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.login_register),
        onClick = {
            model.onOpenRegisterScreen()
            context.openInBrowser(customization.registrationLink)
        },
    )

    // The link's title resource and URI both come from the customization, so each build can change
    // them without touching this layout.
    LinkText(
        text = stringResource(customization.aboutAppLink.titleResId),
        modifier = Modifier
            .padding(top = 20.dp)
            .align(Alignment.CenterHorizontally),
        style = ExtranetTheme.typography.body1Medium,
        textColor = ExtranetColor.black,
        onClick = {
            model.onOpenAboutUsScreen()
            context.openInBrowser(customization.aboutAppLink.uri)
        }
    )
    // Bottom margin under the last link.
    Spacer(modifier = Modifier.height(15.dp))
}
