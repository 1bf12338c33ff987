// Stand-in for the app's backend, which can't be had: the state it serves (users and their sessions,
// hotels, bookings and chats, availability, reviews, bills, guru settings, feedback), seeded from
// data.json and changed by the app's calls. Every answer is built here in the app's wire format.
package stub.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.SecureRandom
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/** A refused call: HTTP [status] and the `extranet:` [code] the app reads from `{"data":{"error":…}}`. */
class ApiError(val status: Int, val code: String, message: String) : Exception(message)

/** Local date-times (bookings, bills, 2FA validity); chat messages and reviews carry an offset; replies micros. */
val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
val OFFSET_DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")
val MICROS_DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS")

const val INVALID_CREDENTIALS = "extranet:invalid_credentials"
const val INVALID_CODE = "extranet:invalid_code"
const val TOO_MANY_FAILED_ATTEMPTS = "extranet:too_many_failed_attempts"
const val TOO_MANY_CODES_ISSUED = "extranet:too_many_codes_issued"
const val UNAUTHORIZED = "extranet:unauthorized"
const val BAD_REQUEST = "extranet:bad_request"

private const val CODE_LIFETIME_SECONDS = 300L
private const val MAX_FAILED_ATTEMPTS = 3
private const val MAX_CODES = 3
/** The app's calendar asks for up to 12 months after the current one in one page. */
private const val MAX_AVAILABILITY_MONTHS = 13L

/**
 * The whole server state. Not thread-safe by itself: the server calls it under one lock.
 * [tokenLifetime] is the access token's life in seconds; [cancelWindow] the seconds after a payment
 * error report before the hotelier may cancel the booking; [log] receives what a real backend would
 * send elsewhere (the SMS with the login code, restore mails, feedback).
 */
class State(seedText: String, private val tokenLifetime: Long, private val cancelWindow: Long, private val log: (String) -> Unit) {
    private val seed: JsonObject
    private val zone: ZoneId
    private val users: List<JsonObject>
    private val hotels: MutableMap<Int, JsonObject>
    private val bookings: MutableMap<Int, JsonObject>
    private val chats: MutableMap<Int, MutableList<JsonObject>>
    private val bills: List<JsonObject>
    private val reviews: MutableMap<Int, JsonObject>
    private val guru: MutableMap<Int, JsonObject>
    private val days = HashMap<String, Day>()
    private val feedback = ArrayList<JsonObject>()
    /** Live settings switched through the stand-in's own control call; they replace the seeded ones. */
    private val liveSettings = HashMap<String, JsonElement>()
    private val sessions = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, Int>()
    private val challenges = LinkedHashMap<String, Challenge>()
    private val random = SecureRandom()

    private class Session(val userId: Int, val refreshToken: String, val expiresAt: ZonedDateTime)
    private class Challenge(val userId: Int, var code: String, var validUntil: LocalDateTime, var codes: Int = 1, var failures: Int = 0)
    /** What availability updates changed on one day of one room category; null fields keep the defaults. */
    private class Day(var closed: Boolean? = null, var rooms: Int? = null, val plans: MutableMap<Int, Plan> = HashMap())
    private class Plan(var enabled: Boolean? = null, var restrictions: JsonObject? = null, val prices: MutableMap<Int, String> = HashMap())

    init {
        // The {{today…}} marks stand inside JSON strings, so the zone can be read before they are replaced.
        zone = ZoneId.of(Json.parseToJsonElement(seedText).jsonObject.string("zone") ?: "UTC")
        val today = LocalDate.now(zone)
        val text = Regex("\\{\\{today([+-]\\d+)?}}").replace(seedText) {
            today.plusDays(it.groupValues[1].ifEmpty { "0" }.toLong()).toString()
        }
        seed = Json.parseToJsonElement(text).jsonObject
        users = seed.list("users")
        hotels = seed.list("hotels").associateByTo(LinkedHashMap<Int, JsonObject>()) { it.int("id")!! }
        bookings = seed.list("bookings").map(::completeBooking).associateByTo(LinkedHashMap<Int, JsonObject>()) { it.int("id")!! }
        chats = seed.obj("chats")!!.entries.associateTo(HashMap<Int, MutableList<JsonObject>>()) { (id, list) ->
            id.toInt() to list.jsonArray.map { it.jsonObject }.toMutableList()
        }
        bills = seed.list("bills")
        reviews = seed.list("reviews").associateByTo(LinkedHashMap<Int, JsonObject>()) { it.int("id")!! }
        guru = seed.obj("guru")!!.entries.associateTo(HashMap<Int, JsonObject>()) { (id, model) -> id.toInt() to model.jsonObject }
    }

    private fun now(): ZonedDateTime = ZonedDateTime.now(zone)

    /** Fills a seeded booking's hotel name and address and its nights from its hotel and dates. */
    private fun completeBooking(booking: JsonObject): JsonObject {
        val hotel = hotels.getValue(booking.obj("hotel")!!.int("hotel_id")!!)
        val nights = Duration.between(booking.date("checkin").atStartOfDay(), booking.date("checkout").atStartOfDay()).toDays()
        return booking.copy(
            "hotel" to obj("hotel_address" to hotel["address"], "hotel_id" to hotel["id"], "hotel_name" to hotel["name"]),
            "nights" to JsonPrimitive(nights),
        )
    }

    // Sign-in and sessions

    fun login(body: JsonObject): JsonElement {
        val email = body.string("email") ?: body.string("username")
        val user = users.firstOrNull { it.string("email").equals(email, ignoreCase = true) }
        if (user == null || user.string("_password") != body.string("password")) {
            throw ApiError(400, INVALID_CREDENTIALS, "Wrong email or password")
        }
        if (user.bool("_two_factor") != true) return signIn(user)
        val userId = user.int("id")!!
        challenges.values.removeIf { it.userId == userId }
        val deviceUuid = UUID.randomUUID().toString()
        val challenge = Challenge(userId, newCode(), now().toLocalDateTime().plusSeconds(CODE_LIFETIME_SECONDS))
        challenges[deviceUuid] = challenge
        sendCode(user, challenge)
        return obj(
            "second_factor_info" to obj(
                "destination" to JsonPrimitive(maskedPhone(user)),
                "device_uuid" to JsonPrimitive(deviceUuid),
                "method" to JsonPrimitive("phone"),
                "need_verification" to JsonPrimitive(true),
                "valid_until" to JsonPrimitive(challenge.validUntil.format(DATE_TIME)),
            )
        )
    }

    /** The code's owner is named by device_uuid or, as the app sends it, by the user's email. */
    fun login2fa(body: JsonObject): JsonElement {
        val key = body.string("device_uuid") ?: body.string("email")
        val challenge = challenges[key.orEmpty()]
            ?: challenges.values.lastOrNull { userById(it.userId).string("email").equals(key, ignoreCase = true) }
            ?: throw ApiError(400, INVALID_CODE, "No code was sent, sign in again")
        if (challenge.failures >= MAX_FAILED_ATTEMPTS) {
            throw ApiError(429, TOO_MANY_FAILED_ATTEMPTS, "Too many wrong codes, sign in again")
        }
        if (body.string("code") != challenge.code || now().toLocalDateTime().isAfter(challenge.validUntil)) {
            challenge.failures++
            if (challenge.failures >= MAX_FAILED_ATTEMPTS) {
                throw ApiError(429, TOO_MANY_FAILED_ATTEMPTS, "Too many wrong codes, sign in again")
            }
            throw ApiError(400, INVALID_CODE, "Wrong or expired code")
        }
        challenges.values.remove(challenge)
        return signIn(userById(challenge.userId))
    }

    fun resendCode(body: JsonObject): JsonElement {
        val challenge = challenges[body.string("device_uuid").orEmpty()] ?: throw ApiError(400, INVALID_CODE, "No code was sent, sign in again")
        if (challenge.codes >= MAX_CODES) throw ApiError(429, TOO_MANY_CODES_ISSUED, "Too many codes sent, try again later")
        challenge.codes++
        challenge.code = newCode()
        challenge.validUntil = now().toLocalDateTime().plusSeconds(CODE_LIFETIME_SECONDS)
        sendCode(userById(challenge.userId), challenge)
        return obj("valid_until" to JsonPrimitive(challenge.validUntil.format(DATE_TIME)))
    }

    fun refresh(body: JsonObject): JsonElement {
        val refreshToken = body.string("token")
        val userId = refreshTokens[refreshToken.orEmpty()] ?: throw ApiError(401, UNAUTHORIZED, "Unknown or ended refresh token")
        return issueTokens(userId, refreshToken!!)
    }

    /** The signed-in user of an `Authorization: Bearer` header; an unknown or expired token is refused with 401. */
    fun authenticate(header: String?): JsonObject {
        val token = header?.removePrefix("Bearer ")?.trim()
        val session = sessions[token.orEmpty()] ?: throw ApiError(401, UNAUTHORIZED, "Unknown access token")
        if (!now().isBefore(session.expiresAt)) {
            sessions.remove(token)
            throw ApiError(401, UNAUTHORIZED, "Access token expired")
        }
        return userById(session.userId)
    }

    /** Ends the refresh token and every access token issued with it. */
    fun logout(user: JsonObject, body: JsonObject): JsonElement {
        val refreshToken = body.string("refresh_token")
        if (refreshTokens[refreshToken.orEmpty()] != user.int("id")) throw ApiError(400, BAD_REQUEST, "Unknown refresh token")
        refreshTokens.remove(refreshToken)
        sessions.values.removeIf { it.refreshToken == refreshToken }
        return obj()
    }

    fun restorePassword(body: JsonObject): JsonElement {
        val user = users.firstOrNull { it.string("email").equals(body.string("email"), ignoreCase = true) }
            ?: throw ApiError(400, "extranet:invalid_email", "No account with this email")
        log("MAIL to ${user.string("email")}: link to set a new password")
        return obj()
    }

    fun user(user: JsonObject): JsonElement = obj("user" to userJson(user))

    fun config(): JsonElement {
        val config = seed.obj("config")!!
        return config.copy("live_settings" to JsonObject(config.obj("live_settings")!! + liveSettings))
    }

    /**
     * Not a call of the app: switches toggles of the app config for tests, e.g. {"new_restrictions_screen": false};
     * the app reads them at its next config request.
     */
    fun switchLiveSettings(body: JsonObject): JsonElement {
        for ((name, value) in body) {
            val enabled = (value as? JsonPrimitive)?.booleanOrNull ?: throw ApiError(400, BAD_REQUEST, "Live setting $name is no boolean")
            liveSettings[name] = obj("enabled" to JsonPrimitive(enabled))
            log("LIVE SETTING $name: ${if (enabled) "on" else "off"}")
        }
        return config()
    }

    private fun signIn(user: JsonObject): JsonElement {
        val refreshToken = token()
        refreshTokens[refreshToken] = user.int("id")!!
        return obj("oauth_credentials" to issueTokens(user.int("id")!!, refreshToken), "user" to userJson(user))
    }

    /** Access tokens live [tokenLifetime] seconds, or the user's own `_token_seconds` where the seed gives one. */
    private fun issueTokens(userId: Int, refreshToken: String): JsonObject {
        val accessToken = token()
        val lifetime = userById(userId).int("_token_seconds")?.toLong() ?: tokenLifetime
        sessions[accessToken] = Session(userId, refreshToken, now().plusSeconds(lifetime))
        return obj(
            "access_token" to JsonPrimitive(accessToken),
            "refresh_token" to JsonPrimitive(refreshToken),
            "expires_in" to JsonPrimitive(lifetime),
        )
    }

    private fun token() = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "")

    /** Four digits, as many as the app's code field takes. */
    private fun newCode() = String.format("%04d", random.nextInt(10_000))

    private fun sendCode(user: JsonObject, challenge: Challenge) =
        log("SMS to ${user.string("phone")}: login code ${challenge.code} (valid until ${challenge.validUntil.format(DATE_TIME)})")

    private fun maskedPhone(user: JsonObject): String = user.string("phone")!!.let { "${it.take(2)} *** ***-**-${it.takeLast(2)}" }

    private fun userById(id: Int) = users.first { it.int("id") == id }

    private fun userJson(user: JsonObject) = user.public().copy("hotels" to JsonArray(userHotels(user).map(::hotelJson)))

    private fun userHotels(user: JsonObject) = user.ints("_hotels").orEmpty().map { hotels.getValue(it) }

    private fun hotelJson(hotel: JsonObject) = hotel.public().copy(
        "room_categories" to JsonArray(hotel.list("room_categories").map { it.public() })
    )

    /** The user's hotel [hotelId]: 403 for a hotel of another partner. */
    private fun hotel(user: JsonObject, hotelId: Int?): JsonObject =
        userHotels(user).firstOrNull { it.int("id") == hotelId }
            ?: throw ApiError(403, "extranet:forbidden", "No access to hotel $hotelId")

    // Bookings and chats

    /** Filters, searches, sorts and pages the user's bookings by the request body (pages count from 1). */
    fun bookings(user: JsonObject, body: JsonObject): JsonElement {
        val hotelId = body.int("hotel_id")
        val hotelIds = if (hotelId != null) setOf(hotel(user, hotelId).int("id")) else userHotels(user).map { it.int("id") }.toSet()
        val page = (body.int("page_number") ?: body.int("cursor") ?: 1).coerceAtLeast(1)
        val size = (body.int("page_size") ?: body.int("limit") ?: 20).coerceAtLeast(1)
        val search = body.string("search")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
        val rooms = body.ints("rooms")?.let { ids -> hotelIds.flatMap { roomCategories(it) }.filter { it.int("id") in ids }.map { it.string("name") } }
        val rates = body.ints("rates")?.let { ids -> hotelIds.flatMap { ratePlans(it, withChildren = true) }.filter { it.int("rate_plan_id") in ids }.map { it.string("name") } }
        val sorting = body.obj("sorting") ?: body.obj("sorting_filter")
        val sortKey = when (sorting?.string("by")) {
            "arrival_at" -> "checkin"
            "depart_at" -> "checkout"
            else -> "created_at"
        }
        val found = bookings.values.filter { booking ->
            booking.obj("hotel")!!.int("hotel_id") in hotelIds &&
                (body.string("status") ?: booking.string("status")) == booking.string("status") &&
                (body.string("payment_model") ?: booking.string("payment_model")) == booking.string("payment_model") &&
                booking.inRange("created_at", body.obj("created_at")) &&
                booking.inRange("checkin", body.obj("arrival_at")) &&
                booking.inRange("checkout", body.obj("departure_at")) &&
                (rooms == null || booking.string("room_category_name") in rooms) &&
                (rates == null || booking.string("rate_plan_name") in rates) &&
                (search == null || booking.searchText().contains(search))
        }.sortedWith(compareBy<JsonObject>({ it.string(sortKey) }, { it.int("id") }))
            .let { if (sorting?.string("type") == "asc") it else it.reversed() }
        return obj(
            "bookings" to JsonArray(found.drop((page - 1) * size).take(size).map(::bookingJson)),
            "is_last_page" to JsonPrimitive(page * size >= found.size),
            "page" to JsonPrimitive(page),
            "page_size" to JsonPrimitive(size),
            "total_count" to JsonPrimitive(found.size),
        )
    }

    fun booking(user: JsonObject, hotelId: Int, bookingId: Int): JsonElement =
        obj("booking" to bookingJson(findBooking(user, hotelId, bookingId)))

    fun guestPhone(user: JsonObject, hotelId: Int, bookingId: Int): JsonElement {
        val booking = findBooking(user, hotelId, bookingId)
        if (booking.bool("is_phone_call_available") != true) throw ApiError(409, "extranet:phone_unavailable", "The guest's phone is not available")
        return obj("phone" to booking["_guest_phone"])
    }

    /** Marks a guest who did not arrive: from the no-show policy's time (else check-in) on. */
    fun noShow(user: JsonObject, body: JsonObject): JsonElement = change(user, body) { booking ->
        val from = booking.obj("noshow_policy")?.string("from_time") ?: booking.string("checkin")
        if (booking.string("status") != "completed" || booking.bool("is_noshow_available") != true ||
            now().toLocalDateTime().isBefore(LocalDateTime.parse(from, DATE_TIME))
        ) throw ApiError(409, "extranet:noshow_unavailable", "No-show can't be set for this booking")
        booking.copy("status" to JsonPrimitive("noshow"), "is_noshow_available" to JsonPrimitive(false))
    }

    /** Reports the guest's card failure on a pay-at-hotel booking; cancelling is open after the cancel window. */
    fun setPaymentError(user: JsonObject, body: JsonObject): JsonElement = change(user, body) { booking ->
        val reason = body.string("reason")
        if (reason !in listOf("card", "card_type", "card_money", "cvc_req")) throw ApiError(400, BAD_REQUEST, "Unknown reason $reason")
        booking.paymentError("available", "extranet:payment_error_unavailable")
        booking.withPostPay(
            "payment_error" to obj("reason" to JsonPrimitive(reason), "state" to JsonPrimitive("active"))
        ).copy("_cancellation_available_at" to JsonPrimitive(now().toLocalDateTime().plusSeconds(cancelWindow).format(DATE_TIME)))
    }

    fun cancelPaymentError(user: JsonObject, body: JsonObject): JsonElement = change(user, body) { booking ->
        booking.paymentError("active", "extranet:payment_error_unavailable")
        booking.withPostPay("payment_error" to obj("state" to JsonPrimitive("available"))).without("_cancellation_available_at")
    }

    /** Cancels a booking whose payment error was reported and whose cancel window has passed. */
    fun cancel(user: JsonObject, body: JsonObject): JsonElement = change(user, body) { booking ->
        booking.paymentError("active", "extranet:cancellation_unavailable")
        if ((cancellationAvailableIn(booking) ?: 0) > 0) throw ApiError(409, "extranet:cancellation_unavailable", "Cancelling is not open yet")
        booking.withPostPay("payment_error" to obj("state" to JsonPrimitive("unavailable"))).copy(
            "status" to JsonPrimitive("cancelled"),
            "is_noshow_available" to JsonPrimitive(false),
            "is_chat_available" to JsonPrimitive(false),
        ).without("_cancellation_available_at")
    }

    fun messages(user: JsonObject, hotelId: Int, bookingId: Int): JsonElement {
        val booking = findBooking(user, hotelId, bookingId)
        return obj("booking" to bookingJson(booking), "messages" to JsonArray(chats[bookingId].orEmpty()))
    }

    fun sendMessage(user: JsonObject, body: JsonObject): JsonElement {
        val booking = findBooking(user, body.int("hotel_id") ?: 0, body.int("booking_id") ?: 0)
        val text = body.string("text")?.trim().orEmpty()
        if (booking.bool("is_chat_available") != true) throw ApiError(409, "extranet:chat_unavailable", "The chat of this booking is closed")
        if (text.isEmpty()) throw ApiError(400, BAD_REQUEST, "Empty message")
        val id = booking.int("id")!!
        chats.getOrPut(id) { ArrayList() }.add(
            obj("is_hotelier" to JsonPrimitive(true), "created_at" to JsonPrimitive(now().format(OFFSET_DATE_TIME)), "text" to JsonPrimitive(text))
        )
        log("CHAT booking $id, hotelier ${user.string("email")}: $text")
        return messages(user, body.int("hotel_id")!!, id)
    }

    /** Bookings of the user's hotels that have an open chat with messages, latest message first. */
    fun chats(user: JsonObject): JsonElement {
        val hotelIds = userHotels(user).map { it.int("id") }
        val found = bookings.values.filter {
            it.obj("hotel")!!.int("hotel_id") in hotelIds && it.bool("is_chat_available") == true && !chats[it.int("id")!!].isNullOrEmpty()
        }.sortedByDescending { OffsetDateTime.parse(chats.getValue(it.int("id")!!).last().string("created_at"), OFFSET_DATE_TIME) }
        return obj(
            "bookings" to JsonArray(found.map(::bookingJson)),
            "is_last_page" to JsonPrimitive(true),
            "page" to JsonPrimitive(1),
            "page_size" to JsonPrimitive(found.size),
            "total_count" to JsonPrimitive(found.size),
        )
    }

    private fun findBooking(user: JsonObject, hotelId: Int, bookingId: Int): JsonObject {
        hotel(user, hotelId)
        return bookings[bookingId]?.takeIf { it.obj("hotel")!!.int("hotel_id") == hotelId }
            ?: throw ApiError(404, "extranet:booking_not_found", "No booking $bookingId in hotel $hotelId")
    }

    private fun change(user: JsonObject, body: JsonObject, action: (JsonObject) -> JsonObject): JsonElement {
        val booking = findBooking(user, body.int("hotel_id") ?: 0, body.int("booking_id") ?: 0)
        val changed = action(booking)
        bookings[booking.int("id")!!] = changed
        log("BOOKING ${booking.int("id")}: status ${changed.string("status")}, payment error ${changed.obj("postpay_data")?.obj("payment_error")}")
        return obj("booking" to bookingJson(changed))
    }

    private fun JsonObject.paymentError(state: String, code: String) {
        if (string("status") != "completed" || string("payment_model") != "postpay" ||
            obj("postpay_data")?.obj("payment_error")?.string("state") != state
        ) throw ApiError(409, code, "Not possible for this booking now")
    }

    private fun JsonObject.withPostPay(vararg fields: Pair<String, JsonElement?>) =
        copy("postpay_data" to (obj("postpay_data") ?: obj()).copy(*fields))

    /** Seconds until an active payment error lets the hotelier cancel; null without one. */
    private fun cancellationAvailableIn(booking: JsonObject): Long? = booking.string("_cancellation_available_at")?.let {
        Duration.between(now().toLocalDateTime(), LocalDateTime.parse(it, DATE_TIME)).seconds.coerceAtLeast(0)
    }

    private fun bookingJson(booking: JsonObject): JsonObject {
        val wait = cancellationAvailableIn(booking) ?: return booking.public()
        return booking.withPostPay("cancellation_available_in" to JsonPrimitive(wait)).public()
    }

    private fun JsonObject.inRange(key: String, filter: JsonObject?): Boolean {
        val date = string(key)!!.take(10)
        return (filter?.string("from_date")?.let { date >= it } ?: true) && (filter?.string("to_date")?.let { date <= it } ?: true)
    }

    private fun JsonObject.searchText(): String {
        val guests = list("pax_groups").flatMap { group -> group.list("adults") + group.list("children") }
        return (listOf(int("id").toString(), string("comment")) + guests.map { "${it.string("first_name")} ${it.string("last_name")}" })
            .joinToString("\n").lowercase()
    }

    // Bills and documents

    fun bills(user: JsonObject, hotelId: Int): JsonElement {
        hotel(user, hotelId)
        return obj("bills" to JsonArray(bills.filter { it.int("_hotel_id") == hotelId }.map { it.public() }))
    }

    /** Title lines of the document that a bill's document_links names by [path]. */
    fun document(user: JsonObject, path: String): List<String> {
        val bill = bills.firstOrNull { bill -> bill.obj("document_links")!!.values.any { (it as? JsonPrimitive)?.contentOrNull == path } }
            ?: throw ApiError(404, "extranet:document_not_found", "No document $path")
        val hotel = hotel(user, bill.int("_hotel_id"))
        val kind = bill.obj("document_links")!!.entries.first { (it.value as? JsonPrimitive)?.contentOrNull == path }.key
        return listOf(
            "${hotel.string("name")}: $kind",
            "Bill ${bill.string("bill_number")} (${bill.string("kind")}), ${bill.int("month")}/${bill.int("year")}",
            "Amount: ${bill.string("amount")} ${bill.string("currency_code")}",
        )
    }

    // Reviews

    fun reviews(user: JsonObject, hotelId: Int): JsonElement {
        hotel(user, hotelId)
        val list = reviews.values.filter { it.int("_hotel_id") == hotelId }.sortedByDescending { it.string("review_date") }
        val average = if (list.isEmpty()) BigDecimal.ZERO else list.map { BigDecimal(it.string("rating")) }
            .reduce(BigDecimal::add).divide(BigDecimal(list.size), 1, RoundingMode.HALF_UP)
        return obj("average_rating" to JsonPrimitive(average.setScale(1).toPlainString()), "reviews" to JsonArray(list.map { it.public() }))
    }

    /** Stores the hotelier's reply, which goes to moderation (status 1); a null [text] deletes it. */
    fun reply(user: JsonObject, body: JsonObject, text: String?): JsonElement {
        val hotelId = body.int("hotel_id")
        hotel(user, hotelId)
        val review = reviews[body.int("review_id") ?: 0]?.takeIf { it.int("_hotel_id") == hotelId }
            ?: throw ApiError(404, "extranet:review_not_found", "No review ${body.int("review_id")} in hotel $hotelId")
        val reply = when {
            text == null && review["reply"] !is JsonObject -> throw ApiError(404, "extranet:reply_not_found", "The review has no reply")
            text == null -> JsonNull
            text.isBlank() -> throw ApiError(400, BAD_REQUEST, "Empty reply")
            else -> obj(
                "created_at" to JsonPrimitive(now().toLocalDateTime().format(MICROS_DATE_TIME)),
                "reply_text" to JsonPrimitive(text.trim()),
                "status" to JsonPrimitive(1),
            )
        }
        reviews[review.int("id")!!] = review.copy("reply" to reply)
        log("REVIEW ${review.int("id")}: reply ${if (text == null) "deleted" else "\"$text\""}")
        return obj()
    }

    // Availability, rooms and rates

    private fun roomCategories(hotelId: Int?) = hotelId?.let { hotels[it] }?.list("room_categories").orEmpty()

    private fun ratePlans(hotelId: Int?, withChildren: Boolean = false) = hotelId?.let { hotels[it] }?.list("_rate_plans").orEmpty()
        .flatMap { if (withChildren) listOf(it) + it.list("child_rate_plans") else listOf(it) }

    private fun category(hotel: JsonObject, id: Int?) = roomCategories(hotel.int("id")).firstOrNull { id == null || it.int("id") == id }
        ?: throw ApiError(404, "extranet:room_category_not_found", "No room category $id in hotel ${hotel.int("id")}")

    private fun categoryPlans(hotel: JsonObject, category: JsonObject): List<JsonObject> {
        val ids = category.ints("_rate_plan_ids").orEmpty()
        return ratePlans(hotel.int("id")).filter { it.int("rate_plan_id") in ids }
    }

    /** The calendar of one room category (the first when none is named) from [start] (today) to [end] (start + 30 days). */
    fun availability(user: JsonObject, hotelId: Int, start: LocalDate?, end: LocalDate?, categoryId: Int?): JsonElement {
        val hotel = hotel(user, hotelId)
        val category = category(hotel, categoryId)
        val from = start ?: now().toLocalDate()
        val to = end ?: from.plusDays(30)
        if (to.isBefore(from) || to.isAfter(from.plusMonths(MAX_AVAILABILITY_MONTHS))) {
            throw ApiError(400, BAD_REQUEST, "Bad date range $from..$to")
        }
        val plans = categoryPlans(hotel, category)
        return obj(
            "currency" to hotel["currency"],
            "dates" to JsonArray(generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.map { dateJson(hotel, category, plans, it) }.toList()),
            "rates_info" to JsonArray(plans.map(::rateInfoJson)),
            "room_category" to category.public(),
        )
    }

    /**
     * Applies the days of an update to what the next read returns. v1 keeps the advance and last-minute
     * restrictions and reads a 0 stay limit as none; v2 takes every restriction as sent.
     */
    fun updateAvailability(user: JsonObject, body: JsonObject, v2: Boolean): JsonElement {
        val hotel = hotel(user, body.int("hotel_id"))
        val category = category(hotel, body.int("room_category_id") ?: -1)
        val plans = categoryPlans(hotel, category)
        val maxOccupancy = category.int("max_occupancy")!!
        val dates = body.list("dates")
        for (date in dates) {
            val day = runCatching { LocalDate.parse(date.string("plan_date")) }.getOrNull()
                ?: throw ApiError(400, BAD_REQUEST, "Bad plan_date ${date["plan_date"]}")
            val stored = days.getOrPut(dayKey(hotel, category, day)) { Day() }
            date.bool("is_closed")?.let { stored.closed = it }
            date.int("available_rooms_count")?.let {
                if (it < 0) throw ApiError(400, "extranet:invalid_rooms_count", "Negative rooms count on $day")
                stored.rooms = it
            }
            for (ratePlan in date.list("rate_plans")) {
                val plan = plans.firstOrNull { it.int("rate_plan_id") == ratePlan.int("rate_plan_id") }
                    ?: throw ApiError(400, "extranet:unknown_rate_plan", "Rate plan ${ratePlan["rate_plan_id"]} is not sold in this category")
                val planId = plan.int("rate_plan_id")!!
                applyPlan(stored, planId, ratePlan, v2)
                for (occupancy in ratePlan.list("occupancies")) {
                    val persons = occupancy.int("occupancy")?.takeIf { it in 1..maxOccupancy }
                        ?: throw ApiError(400, BAD_REQUEST, "Bad occupancy ${occupancy["occupancy"]}")
                    val price = occupancy.string("bar_price")?.toBigDecimalOrNull()?.takeIf { it.signum() >= 0 }
                        ?: throw ApiError(400, "extranet:invalid_price", "Bad price ${occupancy["bar_price"]}")
                    stored.plans.getValue(planId).prices[persons] = price.setScale(2, RoundingMode.HALF_UP).toPlainString()
                }
                for (childRatePlan in ratePlan.list("child_rate_plans")) {
                    val child = plan.list("child_rate_plans").firstOrNull { it.int("rate_plan_id") == childRatePlan.int("rate_plan_id") }
                        ?: throw ApiError(400, "extranet:unknown_rate_plan", "Rate plan ${childRatePlan["rate_plan_id"]} is no child of $planId")
                    applyPlan(stored, child.int("rate_plan_id")!!, childRatePlan, v2)
                }
            }
        }
        log("AVAILABILITY ${if (v2) "v2" else "v1"} hotel ${hotel.int("id")}, category ${category.int("id")}: ${dates.size} day(s)")
        return obj()
    }

    private fun applyPlan(day: Day, planId: Int, sent: JsonObject, v2: Boolean) {
        val plan = day.plans.getOrPut(planId) { Plan() }
        sent.bool("enabled")?.let { plan.enabled = it }
        val restrictions = sent.obj("restrictions") ?: return
        val before = plan.restrictions ?: restrictionsJson()
        plan.restrictions = JsonObject(RESTRICTION_KEYS.associateWith { key ->
            val value = restrictions[key]
            when {
                key.startsWith("closed_") -> JsonPrimitive((value as? JsonPrimitive)?.booleanOrNull ?: false)
                v2 -> value ?: JsonNull
                key == "advance" || key == "last_minute" -> before[key] ?: JsonNull
                else -> (value as? JsonPrimitive)?.intOrNull?.takeIf { it > 0 }?.let(::JsonPrimitive) ?: JsonNull
            }
        })
    }

    private fun dayKey(hotel: JsonObject, category: JsonObject, day: LocalDate) = "${hotel.int("id")}/${category.int("id")}/$day"

    private fun dateJson(hotel: JsonObject, category: JsonObject, plans: List<JsonObject>, date: LocalDate): JsonObject {
        val booked = bookings.values.count {
            it.obj("hotel")!!.int("hotel_id") == hotel.int("id") && it.string("room_category_name") == category.string("name") &&
                it.string("status") == "completed" && !it.date("checkin").isAfter(date) && it.date("checkout").isAfter(date)
        }
        val day = days[dayKey(hotel, category, date)]
        val closed = day?.closed ?: false
        val ratePlans = plans.map { ratePlanJson(it, day, category.int("max_occupancy")!!) }
        val restrictions = ratePlans.flatMap { plan -> listOf(plan.obj("restrictions")!!) + plan.list("child_rate_plans").map { it.obj("restrictions")!! } }
        return obj(
            "plan_date" to JsonPrimitive(date.toString()),
            "has_restrictions" to JsonPrimitive(restrictions.any { it.hasRestrictions(RESTRICTION_KEYS.take(6)) }),
            "has_restrictions_v2" to JsonPrimitive(restrictions.any { it.hasRestrictions(RESTRICTION_KEYS) }),
            "is_closed" to JsonPrimitive(closed),
            "available_rooms_count" to JsonPrimitive(day?.rooms ?: (category.int("room_count")!! - booked).coerceAtLeast(0)),
            "current_bookings_count" to JsonPrimitive(booked),
            "status" to JsonPrimitive(if (closed) "closed" else "opened"),
            "rate_plans" to JsonArray(ratePlans),
        )
    }

    private fun JsonObject.hasRestrictions(keys: List<String>) = keys.any { key ->
        val value = this[key] as? JsonPrimitive
        value?.booleanOrNull == true || (value?.intOrNull ?: 0) > 0
    }

    private fun ratePlanJson(plan: JsonObject, day: Day?, maxOccupancy: Int): JsonObject {
        val stored = day?.plans?.get(plan.int("rate_plan_id"))
        val prices = (1..maxOccupancy).mapNotNull { persons ->
            (stored?.prices?.get(persons) ?: plan.obj("prices")!!.string(persons.toString()))?.let { persons to BigDecimal(it) }
        }
        return obj(
            "rate_plan_id" to plan["rate_plan_id"],
            "enabled" to JsonPrimitive(stored?.enabled ?: true),
            "restrictions" to (stored?.restrictions ?: restrictionsJson()),
            "occupancies" to occupanciesJson(prices),
            "child_rate_plans" to JsonArray(plan.list("child_rate_plans").map { child ->
                val storedChild = day?.plans?.get(child.int("rate_plan_id"))
                val discount = BigDecimal(child.string("discount"))
                obj(
                    "enabled" to JsonPrimitive(storedChild?.enabled ?: true),
                    "rate_plan_id" to child["rate_plan_id"],
                    "occupancies" to occupanciesJson(prices.map { (persons, price) ->
                        persons to if (child.int("discount_unit") == 1) price - price * discount / BigDecimal(100) else price - discount
                    }),
                    "restrictions" to (storedChild?.restrictions ?: restrictionsJson()),
                )
            }),
        )
    }

    private fun occupanciesJson(prices: List<Pair<Int, BigDecimal>>) = JsonArray(prices.map { (persons, price) ->
        obj("bar_price" to JsonPrimitive(price.setScale(2, RoundingMode.HALF_UP).toPlainString()), "occupancy" to JsonPrimitive(persons))
    })

    /** A day's restrictions before any update: every key present, none set. */
    private fun restrictionsJson() = JsonObject(RESTRICTION_KEYS.associateWith { if (it.startsWith("closed_")) JsonPrimitive(false) else JsonNull })

    /** A rate plan's own restrictions, every key present; a day's restrictions start unset. */
    private fun rateInfoRestrictions(seeded: JsonObject?) = JsonObject(RESTRICTION_KEYS.drop(2).associateWith { seeded?.get(it) ?: JsonNull })

    private fun rateInfoJson(plan: JsonObject) = obj(
        "is_refundable" to plan["is_refundable"],
        "name" to plan["name"],
        "rate_plan_id" to plan["rate_plan_id"],
        "start_at" to plan["start_at"],
        "end_at" to plan["end_at"],
        "meal_plan_type" to JsonPrimitive(plan.string("meal_plan_type").orEmpty()),
        "meal_plan_name" to plan["meal_plan_name"],
        "acquisition_type" to plan["acquisition_type"],
        "child_rate_plans" to JsonArray(plan.list("child_rate_plans").map { child ->
            child.copy("restrictions" to rateInfoRestrictions(child.obj("restrictions")))
        }),
        "restrictions" to rateInfoRestrictions(plan.obj("restrictions")),
    )

    /**
     * Rooms and rates give a child rate's discount in percent (availability gives it with its unit): an
     * amount off (unit 2) is taken as a share of the parent rate's lowest price.
     */
    private fun discountPercent(plan: JsonObject, child: JsonObject): Double {
        val discount = BigDecimal(child.string("discount"))
        if (child.int("discount_unit") == 1) return discount.toDouble()
        val price = plan.obj("prices")!!.values.minOf { BigDecimal((it as JsonPrimitive).content) }
        return discount.multiply(BigDecimal(100)).divide(price, 1, RoundingMode.HALF_UP).toDouble()
    }

    fun roomsAndRates(user: JsonObject, hotelId: Int): JsonElement {
        val hotel = hotel(user, hotelId)
        val categories = roomCategories(hotelId)
        return obj(
            "rates" to JsonObject(ratePlans(hotelId).associate { plan ->
                plan.int("rate_plan_id").toString() to obj(
                    "name" to plan["name"],
                    "acquisition_type" to plan["acquisition_type"],
                    "is_refundable" to plan["is_refundable"],
                    "meal_plan_type" to plan["meal_plan_type"],
                    "work_model" to plan["work_model"],
                    "tags" to plan["tags"],
                    "room_ids" to JsonArray(categories.filter { plan.int("rate_plan_id") in it.ints("_rate_plan_ids").orEmpty() }.map { it["id"]!! }),
                    "child_rate_plans" to JsonArray(plan.list("child_rate_plans").map { child ->
                        obj(
                            "rate_plan_id" to child["rate_plan_id"],
                            "name" to child["name"],
                            "discount" to JsonPrimitive(discountPercent(plan, child)),
                            "is_refundable" to child["is_refundable"],
                            "meal_plan_type" to child["meal_plan_type"],
                            "start_at" to child["start_at"],
                            "end_at" to child["end_at"],
                        )
                    }),
                )
            }),
            "rooms" to JsonObject(categories.associate { category ->
                category.int("id").toString() to obj(
                    "name" to category["name"],
                    "area" to category["_area"],
                    "max_occupancy" to category["max_occupancy"],
                    "beddings" to category["_beddings"],
                    "rateplan_ids" to category["_rate_plan_ids"],
                    "photo" to category["_photo"],
                )
            }),
            "work_model" to hotel["_work_model"],
            "agency_blocked" to hotel["_agency_blocked"],
        )
    }

    // Guru

    fun guru(user: JsonObject, hotelId: Int?): JsonElement {
        val hotel = hotel(user, hotelId)
        if (hotel.string("guru_state") == "not_allowed") throw ApiError(403, "extranet:guru_not_allowed", "Guru is not available for this hotel")
        return guru[hotelId!!] ?: throw ApiError(404, "extranet:guru_not_found", "No guru settings for hotel $hotelId")
    }

    /** Applies levels, the on/off switch and the chosen room categories; returns the new settings. */
    fun updateGuru(user: JsonObject, body: JsonObject): JsonElement {
        val hotelId = body.int("hotel_id")
        val model = guru(user, hotelId).jsonObject
        val known = model.obj("guru_validations")!!.obj("benefits_list")!!.let { it.strings("mandatory") + it.strings("special") }
        var nextId = model.list("levels").maxOfOrNull { it.int("id") ?: 0 } ?: 0
        val levels = body.list("levels").map { level ->
            if (level.int("level") !in 1..4 || level.string("type") !in listOf("discount", "benefits") || level.int("discount") == null ||
                level.bool("is_enabled") == null
            ) throw ApiError(400, BAD_REQUEST, "Bad level $level")
            level.strings("benefits").firstOrNull { it !in known }?.let { throw ApiError(400, "extranet:invalid_benefit", "Unknown benefit $it") }
            if (level.int("id") == null) level.copy("id" to JsonPrimitive(++nextId)) else level
        }.sortedBy { it.int("level") }
        val chosen = body.ints("room_categories") ?: throw ApiError(400, BAD_REQUEST, "room_categories missing")
        val categories = model.list("room_categories")
        chosen.firstOrNull { id -> categories.none { it.int("id") == id } }?.let { throw ApiError(400, BAD_REQUEST, "Unknown room category $it") }
        val enabled = body.bool("is_guru_enabled") ?: throw ApiError(400, BAD_REQUEST, "is_guru_enabled missing")
        val updated = model.copy(
            "is_guru_enabled" to JsonPrimitive(enabled),
            "levels" to JsonArray(levels),
            "room_categories" to JsonArray(categories.map { category ->
                val reason = category.string("guru_availability_reason")
                category.copy(
                    "guru_availability_reason" to JsonPrimitive(
                        when {
                            category.int("id") !in chosen -> "disable"
                            reason == "disable" -> "hotelier"
                            else -> reason
                        }
                    )
                )
            }),
        )
        guru[hotelId!!] = updated
        hotels[hotelId] = hotels.getValue(hotelId).copy("guru_state" to JsonPrimitive(if (enabled) "enabled" else "disabled"))
        log("GURU hotel $hotelId: ${if (enabled) "on" else "off"}, ${levels.size} level(s), room categories $chosen")
        return updated
    }

    // Feedback

    fun feedback(user: JsonObject, body: JsonObject): JsonElement {
        feedback += body.copy("_user" to user["email"], "_at" to JsonPrimitive(now().format(OFFSET_DATE_TIME)))
        log("FEEDBACK #${feedback.size} from ${user.string("email")} (contact ${body.string("contact_info")}): ${body.string("message")}")
        return obj()
    }
}

private val RESTRICTION_KEYS = listOf(
    "closed_on_arrival", "closed_on_departure", "max_stay_arrival", "max_stay_through", "min_stay_arrival", "min_stay_through",
    "advance", "last_minute",
)

fun obj(vararg fields: Pair<String, JsonElement?>) = JsonObject(fields.associate { (key, value) -> key to (value ?: JsonNull) })

fun JsonObject.copy(vararg fields: Pair<String, JsonElement?>) = JsonObject(this + obj(*fields))

private fun JsonObject.without(key: String) = JsonObject(filterKeys { it != key })

/** The object as the app sees it: keys starting with _ stay on the server. */
private fun JsonObject.public() = JsonObject(filterKeys { !it.startsWith("_") })

fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull

fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull

fun JsonObject.obj(key: String) = this[key] as? JsonObject

private fun JsonObject.list(key: String) = (this[key] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()

private fun JsonObject.strings(key: String) = (this[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()

private fun JsonObject.ints(key: String) = (this[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.intOrNull }

private fun JsonObject.date(key: String): LocalDate = LocalDate.parse(string(key)!!.take(10))
