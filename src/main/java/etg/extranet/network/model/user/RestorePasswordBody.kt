/*
 * Serializable request body that carries the email address for a password restore.
 */
package etg.extranet.network.model.user

import kotlinx.serialization.Serializable

@Serializable
data class RestorePasswordBody(val email: String)
