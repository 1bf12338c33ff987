/*
 * Sealed marker for login replies, so when-expressions over its subtypes can be exhaustive.
 */
package etg.extranet.network.auth.model.login

sealed interface LoginResponse
