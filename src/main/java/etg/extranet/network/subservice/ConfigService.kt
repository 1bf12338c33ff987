/*
 * Loads the app configuration with a GET through the shared Ktor client, optionally localized, and
 * returns the data field of the Response envelope.
 */
package etg.extranet.network.subservice

import etg.extranet.network.extensions.api
import etg.extranet.network.model.Response
import etg.extranet.network.model.config.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders

class ConfigService(
    private val client: HttpClient
) {

    suspend fun getAppConfig(languageCode: String?): AppConfig =
        client.get {
            api("v1", "config")
            // With a null language code no Accept-Language header is added here.
            languageCode?.let { header(HttpHeaders.AcceptLanguage, it) }
        }.body<Response<AppConfig>>().data
}
