package etg.extranet.network.subservice.handler

import etg.extranet.network.auth.model.User

/**
 * Handles a User; it is a suspending call, so callers must be in a coroutine.
 */
fun interface UserHandler {
    suspend fun handleUser(user: User?)
}
