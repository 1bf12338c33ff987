/*
 * Gives tests a MobstranetService whose guru subservice talks to an in-process answerer instead of
 * a network. The service object is created without running its constructor, and only its lazy guru
 * property is filled in, with a GuruService on an HttpClient that has the app's defaults plus one
 * interceptor. The interceptor answers every request itself with the fixed settings and keeps each
 * update body, so tests can read back what the repository sent.
 */
package etg.extranet.guru

import etg.extranet.network.MobstranetService
import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.client.defaults
import etg.extranet.network.subservice.GuruService
import etg.extranet.network.subservice.handler.UserHandler
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import sun.misc.Unsafe

/**
 * The two guru endpoints behind the app's own HTTP client set-up: GET answers with [SETTINGS],
 * every update body is kept in [updates] and answered with [SETTINGS] as well.
 */
class GuruBackend {
    /**
     * Update bodies in the order they were sent; GuruUpdateRequestTest reads them by index.
     */
    val updates = mutableListOf<String>()

    /**
     * allocateInstance creates the object without calling any constructor, so its fields keep
     * default values except the one set below.
     */
    val mobstranet: MobstranetService = unsafe.allocateInstance(MobstranetService::class.java).let {
        val service = it as MobstranetService
        // A property declared with by lazy is backed by a field named after it with a $delegate
        // suffix; setting that field to an already initialised Lazy makes guru return this
        // GuruService.
        MobstranetService::class.java.getDeclaredField("guru\$delegate")
            .apply { isAccessible = true }
            .set(service, lazyOf(GuruService(HttpClient(OkHttp) {
                defaults(Config)
                // The interceptor returns its own response without calling proceed, so no request
                // leaves the process.
                engine { addInterceptor { chain -> answer(chain.request()) } }
            })))
        service
    }

    private fun answer(request: Request): Response {
        if (request.url.encodedPath == "/api/v1/guru/update") {
            // Only the update path is recorded; its body must be present, and it is copied out
            // through an okio Buffer as UTF-8 text.
            updates += Buffer().also { request.body!!.writeTo(it) }.readUtf8()
        }
        // Every path, GET or update, gets 200 with SETTINGS wrapped in data.
        return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .header("Content-Type", "application/json")
            .body("""{"data": $SETTINGS}""".toResponseBody("application/json".toMediaType()))
            .build()
    }

    /**
     * Server config for defaults; the host only forms request URLs, and the interceptor answers
     * them before any connection is made.
     */
    private object Config : ServerConfigProvider {
        override val host = "extranet.test"
        override val timeoutInSeconds = 5L
        override val userHandlers = emptyList<UserHandler>()
        override suspend fun provideUserAgent() = "test"
    }

    companion object {
        /**
         * theUnsafe is a static field, so it is read with a null receiver.
         */
        private val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe")
            .apply { isAccessible = true }.get(null) as Unsafe

        /** Hotel 7: levels 1-3 give a discount only, level 4 gives bonuses; room 103 is not in Guru. */
        const val SETTINGS = """{
  "guru_validations": {
    "benefits_list": {"mandatory": ["free_breakfast", "free_early_checkin"], "special": ["free_parking", "free_spa"]},
    "benefits_validation": {"normal": {"1": {"mandatory": 0, "special": 0}, "2": {"mandatory": 1, "special": 0},
      "3": {"mandatory": 1, "special": 1}, "4": {"mandatory": 2, "special": 1}}},
    "discount_validation": {"with_benefits": {"1": 8, "2": 9, "3": 9, "4": 11},
      "without_benefits": {"1": 10, "2": 12, "3": 14, "4": 16}},
    "levels_min_discounts": {"1": 10, "2": 12, "3": 14, "4": 16},
    "max_discount": "17"
  },
  "is_guru_enabled": true,
  "levels": [
    {"benefits": [], "discount": 10, "id": 1, "is_enabled": true, "level": 1, "type": "discount"},
    {"benefits": [], "discount": 13, "id": 2, "is_enabled": true, "level": 2, "type": "discount"},
    {"benefits": [], "discount": 15, "id": 3, "is_enabled": true, "level": 3, "type": "discount"},
    {"benefits": ["free_breakfast", "free_parking"], "discount": 15, "id": 4, "is_enabled": true, "level": 4, "type": "benefits"}
  ],
  "room_categories": [
    {"area": "20", "flexible_count": 3, "guru_availability_reason": "cheapest", "id": 101, "max_occupancy": 2, "name": "Standard"},
    {"area": "30", "flexible_count": 1, "guru_availability_reason": "hotelier", "id": 102, "max_occupancy": 3, "name": "Deluxe"},
    {"area": "40", "flexible_count": 1, "guru_availability_reason": "disable", "id": 103, "max_occupancy": 4, "name": "Suite"}
  ]
}"""
    }
}
