// Stand-in for the app's backend, which can't be had: serves the calls of the app's network layer over
// HTTPS for both app hosts (mobile.hotelpartner.example, web.hotelpartner.example), with the
// {"data": …} envelope and the {"data":{"error":{"code","message"}}} error shape the app reads.
// Settings (system property, else environment variable, else default):
//   stub.port / STUB_PORT            443           TLS port
//   stub.bind / STUB_BIND            127.0.0.1     address to listen on
//   stub.data / STUB_DATA            data.json     seed data
//   stub.tls / STUB_TLS              target/tls    generated key store, trust store, certificate, hosts file
//   stub.tokenSeconds / STUB_TOKEN_SECONDS     300    access token lifetime
//   stub.cancelSeconds / STUB_CANCEL_SECONDS   86400  wait after a payment error report before cancelling
package stub.server

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.applicationEngineEnvironment
import io.ktor.server.engine.embeddedServer
import io.ktor.server.engine.sslConnector
import io.ktor.server.netty.Netty
import io.ktor.server.request.header
import io.ktor.server.request.httpMethod
import io.ktor.server.request.path
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.slf4j.LoggerFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate

fun main() {
    start(wait = true)
}

fun setting(property: String, variable: String, default: String): String =
    System.getProperty(property) ?: System.getenv(variable) ?: default

/** Makes the TLS files, seeds the state and starts serving; [wait] blocks until the server stops. */
fun start(wait: Boolean): ApplicationEngine {
    System.setProperty("org.slf4j.simpleLogger.showDateTime", "true")
    System.setProperty("org.slf4j.simpleLogger.dateTimeFormat", "HH:mm:ss")
    val log = LoggerFactory.getLogger("stand-in")
    val bind = setting("stub.bind", "STUB_BIND", "127.0.0.1")
    val tls = Tls(File(setting("stub.tls", "STUB_TLS", "target/tls")), bind)
    val keyStore = tls.prepare()
    val state = State(
        File(setting("stub.data", "STUB_DATA", "data.json")).readText(),
        setting("stub.tokenSeconds", "STUB_TOKEN_SECONDS", "300").toLong(),
        setting("stub.cancelSeconds", "STUB_CANCEL_SECONDS", "86400").toLong(),
        log::info,
    )
    val port = setting("stub.port", "STUB_PORT", "443").toInt()
    val server = embeddedServer(Netty, applicationEngineEnvironment {
        this.log = log
        sslConnector(keyStore, KEY_ALIAS, { STORE_PASSWORD.toCharArray() }, { STORE_PASSWORD.toCharArray() }) {
            this.port = port
            host = bind
        }
        module { routing { routes(state) } }
    })
    log.info(
        "Stand-in backend on https://{}:{} (hosts file {}, trust store {}, password {})",
        HOSTS, port, tls.hostsFile.absolutePath, tls.trustStoreFile.absolutePath, STORE_PASSWORD,
    )
    return server.start(wait)
}

/** What a handler gets: the signed-in user (null on the open calls), the JSON body, the query and a {segment} of the path. */
class Request(val user: JsonObject?, private val text: String, private val query: Parameters, val segment: String?) {
    val body: JsonObject
        get() = runCatching { Json.parseToJsonElement(text) as JsonObject }.getOrNull()
            ?: throw ApiError(400, BAD_REQUEST, "The body is not a JSON object")

    fun int(name: String): Int = intOrNull(name) ?: throw ApiError(400, BAD_REQUEST, "Query parameter $name missing")

    fun intOrNull(name: String): Int? = query[name]?.let { it.toIntOrNull() ?: throw ApiError(400, BAD_REQUEST, "Bad $name $it") }

    fun date(name: String): LocalDate? =
        query[name]?.let { runCatching { LocalDate.parse(it) }.getOrNull() ?: throw ApiError(400, BAD_REQUEST, "Bad $name $it") }
}

private fun Route.routes(state: State) {
    call(state, HttpMethod.Post, "/api/v1/refresh-token", open = true) { refresh(it.body) }
    call(state, HttpMethod.Post, "/api/v1/login", open = true) { login(it.body) }
    call(state, HttpMethod.Post, "/api/v1/login/2fa_code", open = true) { login2fa(it.body) }
    call(state, HttpMethod.Post, "/api/v1/login/resend_code", open = true) { resendCode(it.body) }
    call(state, HttpMethod.Post, "/api/v1/restore-password", open = true) { restorePassword(it.body) }
    call(state, HttpMethod.Get, "/api/v1/user") { user(it.user!!) }
    call(state, HttpMethod.Post, "/api/v1/logout") { logout(it.user!!, it.body) }
    call(state, HttpMethod.Get, "/api/v1/config", open = true) { config() }
    // The stand-in's own control call (tests): switches live settings of the config above.
    call(state, HttpMethod.Post, "/stub/live-settings", open = true) { switchLiveSettings(it.body) }
    call(state, HttpMethod.Post, "/api/v1/bookings") { bookings(it.user!!, it.body) }
    call(state, HttpMethod.Get, "/api/v1/booking/details") { booking(it.user!!, it.int("hotel_id"), it.int("booking_id")) }
    call(state, HttpMethod.Get, "/api/v1/booking/client-phone-number") { guestPhone(it.user!!, it.int("hotel_id"), it.int("booking_id")) }
    call(state, HttpMethod.Post, "/api/v1/booking/noshow") { noShow(it.user!!, it.body) }
    call(state, HttpMethod.Post, "/api/v1/booking/set_payment_error") { setPaymentError(it.user!!, it.body) }
    call(state, HttpMethod.Post, "/api/v1/booking/cancel_payment_error") { cancelPaymentError(it.user!!, it.body) }
    call(state, HttpMethod.Post, "/api/v1/booking/cancel") { cancel(it.user!!, it.body) }
    call(state, HttpMethod.Get, "/api/v1/booking/chat") { messages(it.user!!, it.int("hotel_id"), it.int("booking_id")) }
    call(state, HttpMethod.Post, "/api/v1/booking/chat/message") { sendMessage(it.user!!, it.body) }
    call(state, HttpMethod.Get, "/api/v1/chats") { chats(it.user!!) }
    call(state, HttpMethod.Get, "/api/v1/bills") { bills(it.user!!, it.int("hotel_id")) }
    call(state, HttpMethod.Get, "/api/v1/reviews") { reviews(it.user!!, it.int("hotel_id")) }
    call(state, HttpMethod.Patch, "/api/v1/review") { reply(it.user!!, it.body, it.body.string("reply_text") ?: "") }
    call(state, HttpMethod.Delete, "/api/v1/review") { reply(it.user!!, it.body, null) }
    call(state, HttpMethod.Get, "/api/v1/rates-and-availability") {
        availability(it.user!!, it.int("hotel_id"), it.date("date_start"), it.date("date_end"), it.intOrNull("room_category_id"))
    }
    call(state, HttpMethod.Post, "/api/v1/rates-and-availability/update") { updateAvailability(it.user!!, it.body, v2 = false) }
    call(state, HttpMethod.Post, "/api/v2/rates-and-availability/update") { updateAvailability(it.user!!, it.body, v2 = true) }
    call(state, HttpMethod.Get, "/api/v1/rooms-and-rates") { roomsAndRates(it.user!!, it.int("hotel_id")) }
    call(state, HttpMethod.Get, "/api/v1/guru") { guru(it.user!!, it.int("hotel_id")) }
    call(state, HttpMethod.Post, "/api/v1/guru/update") { updateGuru(it.user!!, it.body) }
    // An older Ktor sends api("v1", "guru/update") as one encoded segment, guru%2Fupdate.
    call(state, HttpMethod.Post, "/api/v1/{segment}") {
        if (it.segment != "guru/update") throw ApiError(404, "extranet:not_found", "No such call")
        updateGuru(it.user!!, it.body)
    }
    call(state, HttpMethod.Post, "/api/v1/leave_feedback") { feedback(it.user!!, it.body) }
    // Bills' document_links: served on the web host (any host here) as PDF.
    get("/documents/{path...}") {
        val lines = try {
            synchronized(state) { state.document(state.authenticate(call.request.header(HttpHeaders.Authorization)), call.request.path()) }
        } catch (e: ApiError) {
            return@get call.refuse(e)
        }
        call.application.environment.log.info("GET {} -> 200 (PDF)", call.request.path())
        call.respondBytes(pdf(lines), ContentType.Application.Pdf)
    }
    route("{...}") {
        handle { call.refuse(ApiError(404, "extranet:not_found", "No such call: ${call.request.httpMethod.value} ${call.request.path()}")) }
    }
}

/**
 * One call: checks the bearer token unless [open], runs [handle] under the state's lock, wraps the answer in {"data": …};
 * the log line ends with the call's Accept-Language in brackets.
 */
private fun Route.call(state: State, method: HttpMethod, path: String, open: Boolean = false, handle: State.(Request) -> JsonElement) {
    route(path, method) {
        handle {
            // A GET over HTTP/2 has no body to wait for (receiving it would hang on Ktor 2's Netty engine).
            val text = if (method == HttpMethod.Get || call.request.header(HttpHeaders.ContentLength) == "0") "" else call.receiveText()
            val data = try {
                synchronized(state) {
                    val user = if (open) null else state.authenticate(call.request.header(HttpHeaders.Authorization))
                    val request = Request(user, text, call.request.queryParameters, call.parameters["segment"])
                    state.handle(request)
                }
            } catch (e: ApiError) {
                return@handle call.refuse(e)
            }
            call.application.environment.log.info(
                "{} {} -> 200 [{}]", method.value, call.request.path(), call.request.header(HttpHeaders.AcceptLanguage).orEmpty(),
            )
            call.respondText(JsonObject(mapOf("data" to data)).toString(), ContentType.Application.Json)
        }
    }
}

private suspend fun ApplicationCall.refuse(error: ApiError) {
    application.environment.log.info("{} {} -> {} {} ({})", request.httpMethod.value, request.path(), error.status, error.code, error.message)
    if (error.status == 401) response.headers.append(HttpHeaders.WWWAuthenticate, "Bearer")
    val body = obj("data" to obj("error" to obj("code" to JsonPrimitive(error.code), "message" to JsonPrimitive(error.message))))
    respondText(body.toString(), ContentType.Application.Json, HttpStatusCode.fromValue(error.status))
}

/** A one-page PDF (Helvetica) showing [lines]; characters outside ASCII print as '?'. */
fun pdf(lines: List<String>): ByteArray {
    val text = lines.joinToString(" 0 -24 Td ") { line ->
        "(" + line.map { if (it.code in 32..126) it else '?' }.joinToString("").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj"
    }
    val stream = "BT /F1 16 Tf 56 780 Td $text ET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
        "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val out = ByteArrayOutputStream()
    out.write("%PDF-1.4\n".toByteArray())
    val offsets = objects.mapIndexed { index, body ->
        out.size().also { out.write("${index + 1} 0 obj\n$body\nendobj\n".toByteArray()) }
    }
    val xref = out.size()
    out.write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n".toByteArray())
    offsets.forEach { out.write(String.format("%010d 00000 n \n", it).toByteArray()) }
    out.write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
    return out.toByteArray()
}
