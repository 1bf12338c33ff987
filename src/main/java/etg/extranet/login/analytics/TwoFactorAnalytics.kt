package etg.extranet.login.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.network.auth.model.login.TwoFactorDestination
import etg.extranet.network.auth.model.login.TwoFactorError

class TwoFactorAnalytics(
    private val amplitudeAnalytics: AmplitudeAnalytics
) {

    /**
     * Screen name - "Second Factor Authorization Screen"
     */
    fun onScreenShown(method: TwoFactorDestination) {
        // EMAIL is reported as "Mail". The when is exhaustive, so a new destination must be mapped
        // here before this compiles.
        val m = when (method) {
            TwoFactorDestination.PHONE -> "Phone"
            TwoFactorDestination.EMAIL -> "Mail"
        }
        amplitudeAnalytics.track(
            eventName = "Second Factor Authorization Screen",
            properties = mapOf(
                "Method" to m
            )
        )
    }

    /**
     * Entered code event
     * Creates events:
     * - Success: Second Factor Authorization Screen — Entered Code
     * - Error: Second Factor Authorization Screen — Entered Code
     */
    fun onEnteredCodeWithTwoFactorError(error: TwoFactorError? = null) {
        // Sends the same event name as onEnteredCode. Here Error Type is the name of error.kind,
        // not a message.
        val props = mutableMapOf<String, String>()
        if (error == null) {
            props["Result"] = "Ok"
        } else {
            props["Result"] = "Error"
            props["Error Type"] = error.kind.name
        }
        amplitudeAnalytics.track("Second Factor Authorization Screen — Entered Code", props)
    }

    fun onEnteredCode(error: Throwable? = null) {
        val props = mutableMapOf<String, String>()
        if (error == null) {
            props["Result"] = "Ok"
        } else {
            props["Result"] = "Error"
            // Falls back to the class type name when the message is null, so Error Type is always
            // set on failure.
            props["Error Type"] = error.message ?: error::class.java.typeName
        }
        amplitudeAnalytics.track("Second Factor Authorization Screen — Entered Code", props)
    }

    /**
     * Resend code event
     * Creates events:
     * - Success: Second Factor Authorization Screen — Request New Code
     * - Error: Second Factor Authorization Screen — Request New Code
     */
    fun onResendCode(error: Throwable? = null) {
        // Result is "Ok" when error is null, otherwise "Error" together with an Error Type.
        val props = mutableMapOf<String, String>()
        if (error == null) {
            props["Result"] = "Ok"
        } else {
            props["Result"] = "Error"
            props["Error Type"] = error.message ?: error::class.java.typeName
        }
        amplitudeAnalytics.track("Second Factor Authorization Screen — Request New Code", props)
    }
}
