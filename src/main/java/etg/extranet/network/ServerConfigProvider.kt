/*
 * Supplies host, timeout in seconds, user handlers and a suspending user-agent lookup.
 */
package etg.extranet.network

import etg.extranet.network.subservice.handler.UserHandler

interface ServerConfigProvider {
	val host: String
	val timeoutInSeconds: Long
	val userHandlers: List<UserHandler>

	suspend fun provideUserAgent(): String
}
