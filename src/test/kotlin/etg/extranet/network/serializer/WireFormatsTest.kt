/*
 * Decodes and encodes network models with a Json that skips unknown keys, coerces input values and
 * leaves out null fields when writing. The first test fixes the default time zone to Moscow, and
 * @After restores the device zone, so the zone set here cannot leak into other tests. The second
 * test checks the names enums use on the wire.
 */
package etg.extranet.network.serializer

import etg.extranet.network.auth.model.Hotel
import etg.extranet.network.auth.model.ResendCodeResponse
import etg.extranet.network.availability.model.Bill
import etg.extranet.network.availability.model.Rate
import etg.extranet.network.availability.model.guru.Level
import etg.extranet.network.booking.model.GuruBenefitType
import etg.extranet.network.booking.model.Message
import etg.extranet.network.model.GuruBenefitEnum
import etg.extranet.network.model.HotelGuruStateEnum
import etg.extranet.network.model.rates.RoomsAndRatesTagsType
import etg.extranet.network.model.rates.WorkModelType
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.TimeZone
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WireFormatsTest {

    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true; explicitNulls = false }
    private val deviceZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(deviceZone)

    @Test
    fun `dates are read and written in the server's formats`() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))
        val message = json.decodeFromString(
            Message.serializer(),
            """{"is_hotelier":true,"created_at":"2026-12-16T14:05:00+03:00","text":"Hi"}"""
        )
        // 14:05 at +03:00 is kept as 11:05, the same instant in UTC.
        assertEquals(LocalDateTime.of(2026, 12, 16, 11, 5), message.createdAt)
        // Written back in UTC with a Z suffix.
        assertTrue(json.encodeToString(Message.serializer(), message).contains("\"2026-12-16T11:05:00Z\""))

        val resend = ResendCodeResponse(LocalDateTime.of(2026, 12, 16, 14, 5))
        // ResendCodeResponse writes its time with no offset or Z.
        assertEquals("""{"valid_until":"2026-12-16T14:05:00"}""", json.encodeToString(ResendCodeResponse.serializer(), resend))

        val bill = json.decodeFromString(
            Bill.serializer(),
            """{"amount":"10","bill_number":"B-1","created_at":"2026-12-01T09:30:00","currency_code":"EUR",
               "document_links":null,"id":1,"kind":"commission","month":12,"paid_at":"soon",
               "pay_until":"2026-12-31T00:00:00","status":"new","year":2026}"""
        )
        // created_at arrives as a date-time, but only its date is kept.
        assertEquals(LocalDate.of(2026, 12, 1), bill.createdAt)
        // A paid_at that is not a date reads as null instead of failing the decode.
        assertNull(bill.paidAt)
    }

    @Test
    fun `enums travel as their lower-case or declared wire names`() {
        val rate = json.decodeFromString(Rate.serializer(), """{"name":"Flex","work_model":"hybrid","tags":["b2b","vip","cug"]}""")
        assertEquals(WorkModelType.HYBRID, rate.workModel)
        // vip has no enum entry and is dropped from the list, while the others keep their order.
        assertEquals(listOf(RoomsAndRatesTagsType.B2B, RoomsAndRatesTagsType.CUG), rate.tags)

        val level = json.decodeFromString(
            Level.serializer(),
            """{"benefits":["free_breakfast","free_spa"],"discount":10,"id":null,"is_enabled":true,"level":2,"type":"benefits"}"""
        )
        // free_breakfast and free_spa map to BREAKFAST and SPA.
        assertEquals(listOf(GuruBenefitEnum.BREAKFAST, GuruBenefitEnum.SPA), level.benefits)
        assertEquals(GuruBenefitType.WITH_BENEFITS, level.type)
        // WITH_BENEFITS is written back under its wire name, benefits.
        assertTrue(json.encodeToString(Level.serializer(), level).contains("\"type\":\"benefits\""))

        val hotel = json.decodeFromString(
            Hotel.serializer(),
            """{"address":"Main st. 1","name":"Sea View","region_name":"Sochi","guru_state":"not_allowed"}"""
        )
        // not_allowed is the lower-case wire form of NOT_ALLOWED.
        assertEquals(HotelGuruStateEnum.NOT_ALLOWED, hotel.guruState)
    }
}
