/*
 * Drives the two-factor login screen. Arguments read at construction fill in destination and
 * method, and a 30-second countdown keeps resending disabled. A code comes either from typing
 * through onCodeChanged or from an SMS through parseSmsCode, and both submit it through login.
 * login calls the backend, turns typed two-factor errors into the invalid-code and
 * too-many-attempts flags, and reports each outcome to analytics. resendCode restarts the
 * countdown only after its server call succeeds, and failures from either call are exposed through
 * error.
 */
package etg.extranet.login.viewModel

import android.content.Intent
import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.login.analytics.TwoFactorAnalytics
import etg.extranet.login.model.TwoFactorArgs
import etg.extranet.login.sms.ObserveSmsReadIntentUseCase
import etg.extranet.network.auth.model.login.CommonLoginResponse
import etg.extranet.network.auth.model.login.TwoFactorDestination
import etg.extranet.network.auth.model.login.TwoFactorError
import etg.extranet.network.auth.model.login.TwoFactorErrorCode
import etg.extranet.network.auth.model.login.TwoFactorResponse
import etg.extranet.uikit.error.NetworkError
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TwoFactorLoginViewModel(
    extractParametersUseCase: ExtractParametersUseCase,
    private val twoFactorAnalytics: TwoFactorAnalytics,
) : ExtranetViewModel() {

    private companion object {
        const val COUNTDOWN_TIME_SECONDS = 30
        const val CODE_SIZE = 4
        val codeRegex = "[0-9]{$CODE_SIZE}".toRegex()
    }

    /**
     * args may be null, and every use goes through a safe call, so without arguments login and
     * resendCode send no request.
     */
    private var args = extractParametersUseCase(TwoFactorArgs::class)

    /**
     * Holds the running countdown coroutine so that a restart can cancel it before launching the
     * next one.
     */
    private var countdown: Job? = null

    val destination = property<String?>(null)
    val method = property<TwoFactorDestination?>(null)
    val validationInProgress = property(false)
    val resendAvailable = property(false)
    val remainingTime = property<String?>(null)
    val isCodeInvalid = property(false)
    val hasTooManyAttempts = property(false)
    val code = property("")
    /**
     * Started eagerly in viewModelScope, so the SMS-read intent is collected from construction,
     * before any observer subscribes. The value stays null until the first intent arrives.
     */
    val smsRequestBundle: StateFlow<Intent?> = ObserveSmsReadIntentUseCase()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null,
        )
    val error = property<NetworkError?>(null)

    init {
        destination.flow.value = args?.destination
        method.flow.value = args?.method
        // Because the countdown starts at construction, resending stays unavailable for the first
        // 30 seconds on the screen.
        startResendCountdown()
    }

    // Counts down once per second, then enables resending the code.
    private fun startResendCountdown() {
        var remainingSeconds = COUNTDOWN_TIME_SECONDS
        // Cancelling first means a resend never leaves the old countdown writing remainingTime
        // alongside the new one.
        countdown?.cancel()
        resendAvailable.flow.value = false
        countdown = viewModelScope.launch {
            // Trace from 30: the first pass waits a second and shows "0 : 30". The post-decrement
            // then lowers the value each pass, down to "0 : 01". When the value reaches 0, the
            // else branch enables resend and clears the text, and the condition 0 > 0 ends the
            // loop.
            do {
                if (remainingSeconds > 0) {
                    delay(1.seconds)
                    val printableTime = "%02d".format(remainingSeconds)
                    remainingTime.flow.value = "0 : $printableTime"
                    resendAvailable.flow.value = false
                } else {
                    resendAvailable.flow.value = true
                    remainingTime.flow.value = null
                    countdown?.cancel()
                }
            } while (remainingSeconds-- > 0)
        }
    }

    fun onScreenOpened() {
        args?.method?.also(twoFactorAnalytics::onScreenShown)
    }

    fun login(code: String) {
        // Both flags reset before the request, so the UI shows the new attempt rather than the
        // last rejection.
        validationInProgress.flow.value = true
        isCodeInvalid.flow.value = false
        args
            ?.email
            ?.also { email ->
                viewModelScope.launch {
                    // Any exception thrown inside, including one from handleTwoFactorError or
                    // analytics, goes to onFailure. That branch reports it and sets error to the
                    // message, or to an empty string when the message is null.
                    runCatching {
                        useMobstranet {
                            when (
                                val result = user.login2fa(
                                    email = email,
                                    code = code,
                                )
                            ) {
                                is TwoFactorError -> handleTwoFactorError(result)
                                is CommonLoginResponse, is TwoFactorResponse -> twoFactorAnalytics.onEnteredCode()
                            }
                        }
                    }.onFailure { throwable ->
                        twoFactorAnalytics.onEnteredCode(throwable)
                        error.flow.value = NetworkError.OtherError(throwable.message.orEmpty())
                    }
                    // Runs after runCatching returns, so progress clears on both success and
                    // failure.
                    validationInProgress.flow.value = false
                }
            }
    }

    private fun handleTwoFactorError(twoFactorError: TwoFactorError) {
        // Issuing too many codes and making too many attempts share one flag. INVALID_PASSWORD
        // changes no state, and analytics records every kind.
        when (twoFactorError.kind) {
            TwoFactorErrorCode.TOO_MANY_CODES_ISSUED,
            TwoFactorErrorCode.TOO_MANY_ATTEMPTS,
                -> hasTooManyAttempts.flow.value = true
            TwoFactorErrorCode.INVALID_CODE -> isCodeInvalid.flow.value = true
            TwoFactorErrorCode.INVALID_PASSWORD -> Unit
        }
        twoFactorAnalytics.onEnteredCodeWithTwoFactorError(twoFactorError)
    }

    fun resendCode() {
        args
            ?.deviceUuid
            ?.also { deviceUuid ->
                isCodeInvalid.flow.value = false
                // The returned validUntil is read and then dropped. Only success matters here,
                // because success restarts the countdown.
                viewModelScope.launch {
                    runCatching {
                        useMobstranet {
                            user
                                .resendCode(
                                    deviceUuid = deviceUuid,
                                )
                                .validUntil
                        }
                    }.onSuccess {
                        twoFactorAnalytics.onResendCode()
                        startResendCountdown()
                    }.onFailure { throwable ->
                        twoFactorAnalytics.onResendCode(throwable)
                        error.flow.value = NetworkError.OtherError(throwable.message.orEmpty())
                    }
                }
            }
    }

    fun clearCodeError() {
        isCodeInvalid.flow.value = false
        hasTooManyAttempts.flow.value = false
    }

    fun parseSmsCode(sms: String) {
        // An SMS without four consecutive digits is ignored.
        val result = codeRegex.find(sms)?.value.orEmpty()
        if (result.isNotEmpty()) {
            clearCodeError()
            code.flow.value = result
            login(code = result)
        }
    }

    fun onCodeChanged(text: String) {
        // After a rejected full code, typing starts a new code from the last entered character.
        if (isCodeInvalid.value && code.flow.value.length == CODE_SIZE) {
            val lastChar = text.lastOrNull()?.toString().orEmpty()
            code.flow.value = lastChar
        } else {
            code.flow.value = text
        }
        // The check uses the incoming text, not the stored code, so login fires whenever the field
        // reaches exactly four characters.
        if (text.length == CODE_SIZE) {
            login(code = text)
        }
    }
}
