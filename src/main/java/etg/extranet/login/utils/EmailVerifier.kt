package etg.extranet.login.utils

/**
 * Checks the email typed on the login and restore-password screens. simplyVerifyEmail accepts
 * anything that can still grow into an address, so a half-typed email shows no error;
 * verifyEmail accepts only a complete address.
 */
class EmailVerifier {

    /**
     * True while the text has only address characters and at most one '@' after a non-empty
     * local part, e.g. "john", "john@" and "john@mail" all pass, "jo hn" and "@mail" do not.
     */
    fun simplyVerifyEmail(email: String): Boolean = typingRegex.matches(email)

    /**
     * True for a complete address: local part, '@', domain with a dot and a top-level part of
     * at least two letters, e.g. "john.doe@mail.com".
     */
    fun verifyEmail(email: String): Boolean = emailRegex.matches(email)

    private companion object {
        val typingRegex = "[A-Za-z0-9._%+-]+(@[A-Za-z0-9.-]*)?".toRegex()
        val emailRegex = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}".toRegex()
    }
}
