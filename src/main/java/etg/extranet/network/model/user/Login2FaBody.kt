/*
 * Serializable 2FA login body; with no SerialName annotations, JSON keys are code and email.
 */
package etg.extranet.network.model.user

import kotlinx.serialization.Serializable

@Serializable
public data class Login2FaBody(
    public val code: String,
    public val email: String,
)
