/*
 * Starts the Intercom SDK when an API key is configured, then keeps its login in step with the
 * signed-in user. For each emitted user, Intercom logs in an identified user. For each null, it
 * logs in an unidentified visitor. Push handling is attached to the process lifecycle only while a
 * user is present.
 */
package etg.extranet.entry.app.config

import android.app.Application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import etg.extranet.uikit.R
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.model.StoredUser

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

import java.util.Locale

import timber.log.Timber

class IntercomInitializer(
    private val userRepository: UserRepository
) {

    /**
     * Does nothing when intercomApiKey is empty. Otherwise it suspends and returns only when
     * collection of the user flow ends.
     */
    suspend fun initIntercom(application: Application, customization: Customization) {
        if (customization.intercomApiKey.isNotEmpty()) {
            Intercom.initialize(
                application,
                customization.intercomApiKey,
                customization.intercomAppId
            )
            val intercom = Intercom.client()
            intercom.setBottomPadding(
                application.resources.getDimensionPixelSize(R.dimen.intercom_padding)
            )
            observeAuthStatus()
        }
    }


    private suspend fun observeAuthStatus() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        userRepository.observeUser().collect { user ->
            if (user != null) {
                loginIntercomIdentifiedUser(user)
                // While attached, every process resume asks Intercom to handle a pending push
                // message.
                lifecycle.addObserver(IntercomPushHandler)
            } else {
                loginIntercomUnidentifiedUser()
                lifecycle.removeObserver(IntercomPushHandler)
            }
        }
    }

    private fun loginIntercomIdentifiedUser(user: StoredUser) {
        val intercom = Intercom.client()
        // Logging out first clears the previous Intercom session before the new identity
        // registers. A missing user hash is sent as an empty string.
        intercom.logout()
        intercom.setUserHash(user.intercomUserHash ?: "")

        intercom.loginIdentifiedUser(
            Registration()
                .withUserId(user.id.toString())
                .withEmail(user.email)
                .withUserAttributes(prepareAuxUserAttributes()),
            IntercomCallback
        )
    }

    private fun loginIntercomUnidentifiedUser() {
        val intercom = Intercom.client()
        // Uses the same logout-first order as the identified path. The language attribute is then
        // sent in a separate update, because unidentified login takes only a callback.
        intercom.logout()
        intercom.loginUnidentifiedUser(IntercomCallback)
        intercom.updateUser(
            prepareAuxUserAttributes(),
            IntercomCallback
        )
    }

    private fun prepareAuxUserAttributes() =
        UserAttributes.Builder()
            .withLanguageOverride(Locale.getDefault().language)
            .build()

    private object IntercomCallback : IntercomStatusCallback {
        override fun onSuccess() {}
        // Success is ignored, and failures are only logged with their code and message.
        override fun onFailure(intercomError: IntercomError) {
            Timber.e("Intercom: ${intercomError.errorCode} ${intercomError.errorMessage}")
        }
    }

    private object IntercomPushHandler : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            Intercom.client().handlePushMessage()
        }
    }
}
