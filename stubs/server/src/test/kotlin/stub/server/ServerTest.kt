// Stand-in for the app's backend, which can't be had: its sign-in, booking, chat and logout rules,
// called over TLS through a Ktor/OkHttp client that trusts only the generated trust store.
package stub.server

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.Dns
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Starts the server on a free localhost port, then calls it through an OkHttp-backed Ktor client
 * that trusts only target/tls/truststore.p12 and resolves every host name to the bind address. It
 * runs one scenario in order. A wrong password gives 400, and the right one gives tokens. Those
 * tokens fetch a filtered bookings page and post a chat message that is then read back. After
 * logout, both tokens give 401. The client and server are closed in finally.
 */
class ServerTest {

    @Test
    fun partnerSignsInFiltersBookingsChatsAndLogsOut() = runBlocking {
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("stub.port", "$port")
        // Its own server on a free port of localhost, whatever address -Dstub.bind gives the app's stand-in.
        System.setProperty("stub.bind", "127.0.0.1")
        val server = start(wait = false)
        val trustStore = KeyStore.getInstance("PKCS12")
        File("target/tls/truststore.p12").inputStream().use { trustStore.load(it, STORE_PASSWORD.toCharArray()) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(trustStore) }.trustManagers.single() as X509TrustManager
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
        // "localhost" (a name of the certificate) leads to the address the server listens on.
        val address = InetAddress.getByName(setting("stub.bind", "STUB_BIND", "127.0.0.1"))
        val dns = object : Dns { override fun lookup(hostname: String) = listOf(address) }
        val client = HttpClient(OkHttp) { engine { config { sslSocketFactory(ssl.socketFactory, trust).dns(dns) } } }
        suspend fun call(method: HttpMethod, path: String, body: String? = null, token: String? = null): Pair<Int, JsonObject> {
            val response = client.request("https://localhost:$port/api/v1/$path") {
                this.method = method
                token?.let { header(HttpHeaders.Authorization, "Bearer $it") }
                body?.let { setBody(TextContent(it, ContentType.Application.Json)) }
            }
            return response.status.value to Json.parseToJsonElement(response.bodyAsText()).jsonObject.obj("data")!!
        }
        try {
            val (status, refused) = call(HttpMethod.Post, "login", """{"email":"partner@hotel.example","password":"partner"}""")
            assertEquals(400 to INVALID_CREDENTIALS, status to refused.obj("error")!!.string("code"))

            val tokens = call(HttpMethod.Post, "login", """{"email":"partner@hotel.example","password":"partner123"}""")
                .second.obj("oauth_credentials")!!
            val access = tokens.string("access_token")
            val refresh = tokens.string("refresh_token")
            val filter = """{"hotel_id":1,"payment_model":"prepay","departure_at":{"from_date":"2000-01-01"},"page_number":1,"page_size":2,
                "sorting":{"by":"arrival_at","type":"asc"}}"""
            val page = call(HttpMethod.Post, "bookings", filter, access).second
            assertEquals(listOf(1006, 1005), page["bookings"]!!.jsonArray.map { it.jsonObject.int("id") })
            assertEquals(4 to false, page.int("total_count") to page.bool("is_last_page"))

            call(HttpMethod.Post, "booking/chat/message", """{"booking_id":1001,"hotel_id":1,"text":"Parking is free"}""", access)
            val messages = call(HttpMethod.Get, "booking/chat?hotel_id=1&booking_id=1001", token = access).second["messages"]!!.jsonArray
            assertEquals("Parking is free" to true, messages.last().jsonObject.let { it.string("text") to it.bool("is_hotelier") })

            assertEquals(200, call(HttpMethod.Post, "logout", """{"refresh_token":"$refresh"}""", access).first)
            assertEquals(401, call(HttpMethod.Post, "refresh-token", """{"token":"$refresh"}""").first)
            assertEquals(401, call(HttpMethod.Get, "user", token = access).first)
        } finally {
            client.close()
            server.stop(500, 1000)
        }
    }
}
