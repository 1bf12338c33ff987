/*
 * Serializable login credentials body; its JSON keys are email and password, the property names.
 */
package etg.extranet.network.model.user

import kotlinx.serialization.Serializable

@Serializable
public data class LoginRequestBody(
    public val email: String,
    public val password: String,
)
