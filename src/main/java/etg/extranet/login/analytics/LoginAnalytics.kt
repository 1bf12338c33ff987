/*
 * Sends login-screen user actions to Amplitude as named events, with one fixed event name per
 * method. Only onLogin and onRestorePassword also send properties, which are built from their
 * optional error.
 */
package etg.extranet.login.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.extensions.toAnalyticsResult

class LoginAnalytics(
    private val amplitude: AmplitudeAnalytics
) {
    fun onOpenLoginScreen() {
        amplitude.track("Login Screen")
    }

    /**
     * The error defaults to null, so callers reporting a success can leave it out. Null still goes
     * through toAnalyticsResult.
     */
    fun onLogin(error: Throwable? = null) {
        amplitude.track("Login Screen — Login Button", error.toAnalyticsResult())
    }

    fun onOpenForgotPasswordScreen() {
        amplitude.track("Login Screen — Forgot Password")
    }

    fun onRestorePassword(error: Throwable? = null) {
        amplitude.track("Login Screen — Forgot Password — Restore Button", error.toAnalyticsResult())
    }

    fun onOpenRegisterScreen() {
        amplitude.track("Login Screen — Register Button")
    }

    fun onOpenAboutUsScreen() {
        amplitude.track("Login Screen — About Us Button")
    }
}
