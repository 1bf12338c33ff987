/*
 * Serializable server error with a code and a message; both flags compare the code to fixed
 * constants ignoring case, so a code like an upper-case copy still matches.
 */
package etg.extranet.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerError(val code: String, val message: String) {

    /**
     * Invalid email.
     */
    val isInvalidEmail get() = code.equals(INVALID_EMAIL, true)

    /**
     * Invalid credentials.
     */
    val isInvalidCredentials get() = code.equals(INVALID_CREDENTIALS, true)

    /**
     * Private, so the constants are reachable only through the two flags.
     */
    private companion object {

        /**
         * Invalid email.
         */
        @Deprecated("Structurising server exceptions")
        const val INVALID_EMAIL = "extranet:invalid_email"

        /**
         * Invalid credentials.
         */
        @Deprecated("Structurising server exceptions")
        const val INVALID_CREDENTIALS = "extranet:invalid_credentials"

    }

}
