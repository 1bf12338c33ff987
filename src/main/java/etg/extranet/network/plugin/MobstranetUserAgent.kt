/*
 * Adds a User-Agent header from ServerConfigProvider to each request of the HttpClient it is
 * installed in, and logs it at trace level through the file-level LOGGER.
 */
package etg.extranet.network.plugin

import etg.extranet.network.ServerConfigProvider
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.util.AttributeKey

class MobstranetUserAgent(
    private val serverConfigProvider: ServerConfigProvider
) : HttpClientPlugin<Unit, MobstranetUserAgent> {

    override val key: AttributeKey<MobstranetUserAgent> = AttributeKey("MobstranetUserAgent")

    override fun prepare(block: Unit.() -> Unit): MobstranetUserAgent {
        return this
    }

    override fun install(plugin: MobstranetUserAgent, scope: HttpClient) {
        // State runs after Before, so when both plugins are installed the logged URL already has
        // the host set by MobstranetHost.
        scope.requestPipeline.intercept(HttpRequestPipeline.State) {

            val userAgent = serverConfigProvider.provideUserAgent()
            LOGGER.trace("Adding User-Agent header: $userAgent for ${context.url}")
            context.header(HttpHeaders.UserAgent, userAgent)
        }
    }
}
