/*
 * Drives a password-restore screen: typing updates the email and a lenient validity flag, while
 * onRestore checks the trimmed email with verifyEmail before launching the request in
 * viewModelScope. State is exposed as properties whose flow values the UI reads. Failures pass
 * through handleError, then go to analytics.
 */
package etg.extranet.login.viewModel

import androidx.lifecycle.viewModelScope
import etg.extranet.login.analytics.LoginAnalytics
import etg.extranet.login.usecase.RestorePasswordUseCase
import etg.extranet.login.utils.EmailVerifier
import etg.extranet.network.model.ServerError
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import kotlinx.coroutines.launch

class RestorePasswordViewModel(private val analytics: LoginAnalytics) : BaseLoginViewModel() {
    private val emailVerifier = EmailVerifier()

    val isRestoringPassword = property(false)
    val email = property("")
    val isEmailValid = property(true)
    val isPasswordRestored = property(false)

    fun onRestorePasswordScreenVisible() {
        analytics.onOpenForgotPasswordScreen()
    }

    fun clearPasswordRestoredState() {
        isPasswordRestored.flow.value = false
    }

    fun onEnterEmail(email: String) {
        this.email.flow.value = email
        // An empty field is not flagged as invalid while the user is typing
        isEmailValid.flow.value = email.isEmpty() || emailVerifier.simplyVerifyEmail(email.trim())
    }

    /**
     * The trimmed email is the with receiver, so this@with hands it to RestorePasswordUseCase;
     * isEmailValid is written after the branch whether or not a request was launched.
     */
    fun onRestore() = with(email.value.trim()) {
        val emailValid = emailVerifier.verifyEmail(this)
        if (emailValid) {
            isRestoringPassword.flow.value = true
            viewModelScope.launch {
                runCatching {
                    useMobstranet {
                        RestorePasswordUseCase(this@with)
                    }
                    // Reached only when the request did not throw, so success analytics and the
                    // restored flag are set only then.
                    analytics.onRestorePassword()
                    isPasswordRestored.flow.value = true
                }.onFailure { exception ->
                    when (exception) {
                        is ResponseException -> exception.handleError(
                            ServerError::isInvalidEmail
                        )

                        is IOException -> exception.handleError()
                    }
                }.onFailure { exception ->
                    analytics.onRestorePassword(exception)
                }
                // Cleared after success or failure, since runCatching captures the exception
                // instead of rethrowing it.
                isRestoringPassword.flow.value = false
            }
        }
        isEmailValid.flow.value = emailValid
    }
}
