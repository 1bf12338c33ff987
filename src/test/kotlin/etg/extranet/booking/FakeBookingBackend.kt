/*
 * A test double for the booking API: the app's MobstranetService is built with the app's client
 * settings, and an OkHttp interceptor answers every request with reply(path) under the current
 * status and records it. storage, service and amplitude share one Storage. detailsViewModel
 * registers these parts in Koin and builds the details view model from them, so Koin must be
 * stopped before it is called again. bookingJson supplies booking bodies for reply functions to
 * return.
 */
package etg.extranet.booking

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.amplitude.AmplitudeConfiguration
import etg.extranet.analytics.repository.DomainUidRepository
import etg.extranet.booking.details.analytics.BookingDetailsAnalytics
import etg.extranet.booking.details.mapper.GuruBenefitDetailsMapper
import etg.extranet.booking.details.model.BookingDetailsParameters
import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel
import etg.extranet.core.presentation.ParametersRepository
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.network.MobstranetService
import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.auth.scope.AuthScope
import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.network.client.defaults
import etg.extranet.network.subservice.handler.UserHandler
import etg.extranet.notification.chat.ChatRepository
import etg.extranet.notification.chat.PushCounterScope
import etg.extranet.user.HotelsRepository
import etg.extranet.user.UserRepository
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.koin.core.context.startKoin
import org.koin.dsl.module
import ru.velbetor.storage.Storage

/**
 * The app's MobstranetService with the app's client settings, whose OkHttp engine is answered by
 * [reply] instead of the network. Each request is recorded as "METHOD /path?query body".
 */
class FakeBookingBackend(private val reply: (path: String) -> String) {

    /**
     * Filled by the interceptor, in the order requests reach it; tests count or search these
     * strings to see what was sent.
     */
    val requests = mutableListOf<String>()

    /** HTTP status of the following answers. */
    var status = 200

    /**
     * Passed to MobstranetService twice; the interceptor never calls chain.proceed, so no
     * connection is ever made to this host.
     */
    private val server = object : ServerConfigProvider {
        override val host = "mobile.hotelpartner.example"
        override val timeoutInSeconds = 5L
        override val userHandlers = emptyList<UserHandler>()
        override suspend fun provideUserAgent() = "test"
    }

    /**
     * Registers the scopes used by the repositories built on it here and in detailsViewModel.
     */
    internal val storage = Storage(ApplicationProvider.getApplicationContext(), "booking_test") {
        registerScope(::AuthScope)
        registerScope(::PushCounterScope)
    }

    /**
     * defaults applies the app's client setup; the interceptor is added to the OkHttp engine, so
     * it answers instead of the network.
     */
    private val client = HttpClient(OkHttp) {
        defaults(server)
        engine {
            addInterceptor(Interceptor { chain ->
                val request = chain.request()
                // The body is written into a Buffer to read it as text; a request without a body
                // records an empty string.
                val body = request.body?.let { Buffer().also(it::writeTo).readUtf8() }.orEmpty()
                // The query gets its "?" only when present, and trim drops the trailing space left
                // by an empty body, as in "GET /path".
                val query = request.url.encodedQuery?.let { "?$it" }.orEmpty()
                requests += "${request.method} ${request.url.encodedPath}$query $body".trim()
                // status is read at answer time, so a test can change it between calls and only
                // the following answers change.
                Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(status).message("")
                    .header("Content-Type", "application/json")
                    .body(reply(request.url.encodedPath).toResponseBody("application/json".toMediaType()))
                    .build()
            })
        }
    }

    /** MobstranetService builds its client itself, so the test client takes its place. */
    val service = MobstranetService(
        AuthenticationRepository(storage), server, server, AvailabilityInMemoryRepository()
    ).also { service ->
        MobstranetService::class.java.getDeclaredField("client\$delegate")
            .apply { isAccessible = true }
            .set(service, lazyOf(client))
    }

    /**
     * Built on the shared storage and handed to BookingDetailsAnalytics in detailsViewModel.
     */
    val amplitude = AmplitudeAnalytics(
        ApplicationProvider.getApplicationContext(),
        object : AmplitudeConfiguration {
            override val apiKey = "test"
            override val brand = "test"
        },
        DomainUidRepository(storage),
        UserRepository(storage)
    )
}

/**
 * The details view model of booking 42 of hotel 7, its components taken from Koin as in the app;
 * the caller stops Koin.
 */
internal fun FakeBookingBackend.detailsViewModel(): BookingDetailsViewModel {
    // Registers the service, HotelsRepository and ChatRepository as singles for the view model's
    // parts to resolve; Koin's startKoin throws if a Koin app is already started.
    startKoin {
        modules(module {
            single { service }
            single { HotelsRepository() }
            single { ChatRepository(storage) }
        })
    }
    // The SavedStateHandle holds the parameters under "extra_parameters", where
    // ExtractParametersUseCase reads them.
    return BookingDetailsViewModel(
        ExtractParametersUseCase(
            SavedStateHandle(mapOf("extra_parameters" to BookingDetailsParameters(hotelId = 7, bookingId = 42))),
            ParametersRepository()
        ),
        BookingDetailsAnalytics(amplitude),
        GuruBenefitDetailsMapper()
    )
}

/** A booking as the server sends it, with the fields the app requires. */
fun bookingJson(id: Int, status: String = "completed", extra: String = "") = """
    {"id": $id, "hotel": {"hotel_id": 7, "hotel_name": "Aurora", "hotel_address": "Main st. 1"},
     "status": "$status", "payment_model": "postpay", "room_category_name": "Double",
     "rate_plan_name": "Flexible", "checkin": "2030-03-12T14:00:00", "checkout": "2030-03-15T12:00:00",
     "created_at": "2030-03-01T09:15:00", "adults_count": 2, "extra_beds_count": 0, "comment": "",
     "currency": "EUR", "price_base": "300.00", "price_with_upsells": "320.00",
     "rna_price_with_upsells": "280.00", "nights": 3, "pax_groups": [],
     "is_chat_available": true, "is_noshow_available": true, "is_phone_call_available": true $extra}
""".trimIndent()
