package etg.extranet.availability.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.amplitude.AmplitudeConfiguration
import etg.extranet.analytics.repository.DomainUidRepository
import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.model.AvailabilityEditParameters
import etg.extranet.config.AppConfigRepository
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.core.presentation.ParametersRepository
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.network.MobstranetService
import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.auth.scope.AuthScope
import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.network.subservice.handler.UserHandler
import etg.extranet.user.UserRepository
import java.io.File
import java.math.BigDecimal
import java.net.InetAddress
import java.security.KeyStore
import java.time.LocalDate
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.storage.Storage

/** Saving the availability edit screen sends every selected date with the edits made on the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvailabilityEditViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = TlsServer("127.0.0.2")

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    @Test
    fun `saving sends each date with the rooms, opening and prices set and its restrictions kept`() {
        val storage = Storage(context, "app_storage") { registerScope(::AuthScope) }
        val config = object : ServerConfigProvider {
            override val host = "127.0.0.2"
            override val timeoutInSeconds = 10L
            override val userHandlers = emptyList<UserHandler>()
            override suspend fun provideUserAgent() = "test"
        }
        val availability = AvailabilityInMemoryRepository().apply {
            saveResponse(Json { ignoreUnknownKeys = true }.decodeFromString(RESPONSE))
        }
        val service = MobstranetService(AuthenticationRepository(storage), config, config, availability)
        startKoin { modules(module { single { availability }; single { service } }) }
        val parameters = ParametersRepository()
        val id = parameters.storeParameters(AvailabilityEditParameters(4, 1, setOf(LocalDate.parse(DAY_1), LocalDate.parse(DAY_2))))
        val amplitude = object : AmplitudeConfiguration {
            override val apiKey = "test"
            override val brand = "test"
        }
        val model = AvailabilityEditViewModel(
            ExtractParametersUseCase(SavedStateHandle(mapOf("id" to id)), parameters),
            AvailabilityAnalytics(AmplitudeAnalytics(context, amplitude, DomainUidRepository(storage), UserRepository(storage))),
            ObserveSettingUseCase(AppConfigRepository(service, context.getSharedPreferences("config", 0))),
        )

        // One date is closed and the two have 3 and 5 rooms: open both, step the rooms up from the
        // larger count, and price the double occupancy at 150.
        model.openSwitcher()
        model.increaseCounter()
        model.ratesViewModels.single().updatePrice(BigDecimal("150"), 2)
        model.updateAvailability()

        val (path, body) = server.requests.poll(30, TimeUnit.SECONDS)!!
        assertEquals("/api/v1/rates-and-availability/update", path)
        val request = Json.parseToJsonElement(body).jsonObject
        assertEquals("1", request["hotel_id"]!!.jsonPrimitive.content)
        assertEquals("4", request["room_category_id"]!!.jsonPrimitive.content)
        val dates = request["dates"]!!.jsonArray.map { it.jsonObject }
        assertEquals(listOf(DAY_1, DAY_2), dates.map { it["plan_date"]!!.jsonPrimitive.content }.sorted())
        dates.forEach { date ->
            assertEquals("false", date["is_closed"]!!.jsonPrimitive.content)
            assertEquals("6", date["available_rooms_count"]!!.jsonPrimitive.content)
            val plan = date["rate_plans"]!!.jsonArray.single().jsonObject
            assertEquals("150", plan["occupancies"]!!.jsonArray.single().jsonObject["bar_price"]!!.jsonPrimitive.content)
            val restrictions = plan["restrictions"]!!.jsonObject
            assertEquals("24" to "2", restrictions["advance"]!!.jsonPrimitive.content to restrictions["last_minute"]!!.jsonPrimitive.content)
        }
    }

    /** Answers one HTTPS request on port 443 of [host] with an empty success and hands over its path and body. */
    private class TlsServer(host: String) : AutoCloseable {
        val requests = LinkedBlockingQueue<Pair<String, String>>()
        private val socket = run {
            val dir = File.createTempFile("tls", "").apply { delete(); mkdirs() }
            val keys = File(dir, "server.p12")
            val trust = File(dir, "trust.p12")
            val cert = File(dir, "server.crt")
            fun keytool(vararg args: String) =
                ProcessBuilder(listOf(System.getProperty("java.home") + "/bin/keytool", "-storepass", PASSWORD) + args)
                    .redirectErrorStream(true).start().waitFor()
            keytool("-genkeypair", "-keystore", keys.path, "-storetype", "PKCS12", "-alias", "s", "-keyalg", "RSA",
                "-dname", "CN=$host", "-ext", "SAN=ip:$host", "-validity", "2")
            keytool("-exportcert", "-keystore", keys.path, "-alias", "s", "-file", cert.path)
            keytool("-importcert", "-noprompt", "-keystore", trust.path, "-storetype", "PKCS12", "-alias", "s", "-file", cert.path)
            // The app's client trusts the test certificate through the JVM's trust store setting.
            System.setProperty("javax.net.ssl.trustStore", trust.path)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, PASSWORD.toCharArray()) } }
            val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD.toCharArray()) }
            SSLContext.getInstance("TLS", "Conscrypt").apply { init(factory.keyManagers, null, null) }
                .serverSocketFactory.createServerSocket(443, 1, InetAddress.getByName(host))
        }

        init {
            thread(isDaemon = true) {
                socket.accept().use { connection ->
                    val input = connection.getInputStream().bufferedReader()
                    val path = input.readLine().split(" ")[1]
                    val length = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                        .firstOrNull { it.startsWith("content-length:", ignoreCase = true) }
                        ?.substringAfter(":")?.trim()?.toInt() ?: 0
                    val body = CharArray(length).also { var read = 0; while (read < length) read += input.read(it, read, length - read) }
                    connection.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 11\r\nConnection: close\r\n\r\n{\"data\":{}}".toByteArray())
                    requests.put(path to String(body))
                }
            }
        }

        override fun close() {
            socket.close()
            listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach(System::clearProperty)
        }
    }

    private companion object {
        const val PASSWORD = "changeit"
        const val DAY_1 = "2031-05-01"
        const val DAY_2 = "2031-05-02"

        fun date(day: String, closed: Boolean, rooms: Int, bookings: Int, price: String) = """
            {"plan_date": "$day", "has_restrictions": true, "is_closed": $closed, "available_rooms_count": $rooms,
             "current_bookings_count": $bookings, "status": "opened",
             "rate_plans": [{"rate_plan_id": 7, "enabled": true, "occupancies": [{"bar_price": "$price", "occupancy": 2}],
               "restrictions": {"max_stay_arrival": null, "max_stay_through": null, "min_stay_arrival": 2,
                                "min_stay_through": null, "advance": 24, "last_minute": 2}}]}"""

        val RESPONSE = """
            {"currency": "EUR", "room_category": {"id": 4, "name": "Double", "room_count": 10},
             "rates_info": [{"is_refundable": true, "name": "Standard", "rate_plan_id": 7, "acquisition_type": "bar",
                             "restrictions": {"advance": 48, "last_minute": 1}}],
             "dates": [${date(DAY_1, closed = false, rooms = 3, bookings = 1, price = "100")},
                       ${date(DAY_2, closed = true, rooms = 5, bookings = 2, price = "120")}]}"""
    }
}
