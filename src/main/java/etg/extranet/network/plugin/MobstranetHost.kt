/*
 * Points every request of the HttpClient it is installed in at ServerConfigProvider's host over
 * HTTPS. prepare returns this same instance, and install adds one interceptor in the Before phase.
 */
package etg.extranet.network.plugin

import etg.extranet.network.ServerConfigProvider
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.URLProtocol
import io.ktor.util.AttributeKey

class MobstranetHost(
    private val serverConfigProvider: ServerConfigProvider
) : HttpClientPlugin<Unit, MobstranetHost> {

    override val key: AttributeKey<MobstranetHost> = AttributeKey("MobstranetHost")

    override fun prepare(block: Unit.() -> Unit): MobstranetHost {
        return this
    }

    override fun install(plugin: MobstranetHost, scope: HttpClient) {
        scope.requestPipeline.intercept(HttpRequestPipeline.Before) {
            // Read on each request, so a changed host applies to the next call.
            context.url.host = serverConfigProvider.host
            context.url.protocol = URLProtocol.HTTPS
        }
    }
}
