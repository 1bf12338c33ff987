package etg.extranet.network.subservice.handler

import etg.extranet.network.auth.model.User

/**
 * Handles the signed-in User, or null once the user is logged out; it is a suspending call, so
 * callers must be in a coroutine.
 */
fun interface UserHandler {
    suspend fun handleUser(user: User?)
}
