/*
 * Drives the login screen: it holds the email, password and flag properties the screen observes,
 * checks input as it is typed and again on sign-in, and runs the login request in viewModelScope.
 * A sign-in that passes the checks sets isTryingToLogin, calls LoginUserUseCase through
 * useMobstranet, and turns the result into an error flag or a twoFactorArgs signal, then clears
 * isTryingToLogin. Error flags and the password-restored dialog flag stay raised until the screen
 * calls the matching clear or handled method. Analytics records screen opens and each login
 * outcome.
 */
package etg.extranet.login.viewModel

import androidx.lifecycle.viewModelScope
import etg.extranet.login.analytics.LoginAnalytics
import etg.extranet.login.model.TwoFactorArgs
import etg.extranet.login.sms.StoreSmsReadIntentUseCase
import etg.extranet.login.usecase.LoginUserUseCase
import etg.extranet.login.utils.EmailVerifier
import etg.extranet.network.auth.model.login.TwoFactorError
import etg.extranet.network.auth.model.login.TwoFactorErrorCode
import etg.extranet.network.auth.model.login.TwoFactorResponse
import etg.extranet.network.model.ServerError
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginViewModel(private val analytics: LoginAnalytics) : BaseLoginViewModel() {

    private val emailVerifier = EmailVerifier()

    val isEmailValid = property(true)

    val isPasswordValid = property(true)

    val email = property("")

    val password = property("")

    val isTryingToLogin = property(false)

    val isPasswordRestoredDialogVisible = property(false)

    val twoFactorArgs = signal<TwoFactorArgs>()

    val tooManyCodesRequested = property(false)

    val invalidPassword = property(false)

    fun onPasswordRestored() {
        isPasswordRestoredDialogVisible.flow.value = true
    }

    fun onUserHandledPasswordRestorationDescription() {
        isPasswordRestoredDialogVisible.flow.value = false
    }

    fun onLoginScreenVisible() {
        analytics.onOpenLoginScreen()
    }

    fun onEnterEmail(email: String) {
        this.email.flow.value = email
        // An empty field counts as valid, so no error shows before the user types. Otherwise the
        // trimmed text is checked with simplyVerifyEmail, which is a different method from the
        // verifyEmail used in onSignIn.
        isEmailValid.flow.value = if (email.isEmpty()) {
            true
        } else {
            emailVerifier.simplyVerifyEmail(email.trim())
        }
    }

    fun onEnterPassword(password: String) {
        this.password.flow.value = password
        // Same rule as for email: an empty field stays valid while typing, but an empty password
        // fails isPasswordValid at sign-in.
        isPasswordValid.flow.value = if (password.isEmpty()) {
            true
        } else {
            isPasswordValid(password)
        }
    }

    fun onSignIn() {
        val trimmedEmail = email.value.trim()

        val trimmedPassword = password.value.trim()

        val emailValid = emailVerifier.verifyEmail(trimmedEmail)

        val passwordValid = isPasswordValid(trimmedPassword)

        // Invalid input starts no request. Either way, the validity flags are written below, so
        // fields left empty now show errors.
        if (emailValid && passwordValid) {
            isTryingToLogin.flow.value = true

            viewModelScope.launch {
                StoreSmsReadIntentUseCase(null)

                var errorToAnalytics: Throwable? = null

                try {
                    val response = useMobstranet {
                        LoginUserUseCase(trimmedEmail, trimmedPassword)
                    }

                    analytics.onLogin()

                    // INVALID_PASSWORD raises invalidPassword, and every other TwoFactorError kind
                    // raises tooManyCodesRequested. A response of neither type changes no flag.
                    if (response is TwoFactorError) {
                        when (response.kind) {
                            TwoFactorErrorCode.INVALID_PASSWORD -> invalidPassword.flow.value = true
                            else -> tooManyCodesRequested.flow.value = true
                        }
                    } else if (response is TwoFactorResponse) {
                        openTwoFactorLogin(trimmedEmail, response)
                    }
                } catch (throwable: Throwable) {
                    errorToAnalytics = throwable

                    when (throwable) {
                        is ResponseException -> throwable.handleError(ServerError::isInvalidCredentials)
                        is IOException -> throwable.handleError()
                        else -> Timber.e(throwable)
                    }
                }

                // Success was already reported above, so only a caught error is reported here.
                // Because the error is caught, isTryingToLogin is still reset.
                errorToAnalytics?.let { analytics.onLogin(it) }

                isTryingToLogin.flow.value = false
            }
        }

        isEmailValid.flow.value = emailValid
        isPasswordValid.flow.value = passwordValid
    }

    private suspend fun openTwoFactorLogin(email: String, response: TwoFactorResponse) {
        val args = response.info.run {
            TwoFactorArgs(email, destination, deviceUuid, method)
        }

        // May suspend until the signal's channel accepts the args.
        twoFactorArgs.channel.send(args)
    }

    fun onOpenRegisterScreen() {
        analytics.onOpenRegisterScreen()
    }

    fun onOpenAboutUsScreen() {
        analytics.onOpenAboutUsScreen()
    }

    fun clearTooManyCodesError() {
        tooManyCodesRequested.flow.value = false
    }

    fun cleanWrongPasswordError() {
        invalidPassword.flow.value = false
    }

    /**
     * True if at least one character is not whitespace: "   " fails and " a " passes.
     */
    private fun isPasswordValid(password: String) = password.any { !it.isWhitespace() }
}
