/*
 * Checks two mappers on network models built by hand. RoomsAndRatesResponseToUiMapper turns a
 * response into tabs, rooms and rates linked to each other by id, with areas in the unit system
 * that UserRepository holds. RoomsAndRatesRatePlanMapper turns a child rate plan into one line of
 * text. Links that point at unknown ids or at entries without a name are left out, and missing
 * room fields fall back to empty values.
 */
package etg.extranet.rooms.and.rates.mappers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import etg.extranet.network.availability.model.Beddings
import etg.extranet.network.availability.model.Rate
import etg.extranet.network.availability.model.Room
import etg.extranet.network.availability.model.RoomsAndRatesRatePlan
import etg.extranet.network.availability.model.RoomsAndRatesResponse
import etg.extranet.network.model.rates.MealPlanType
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.models.AreaSize
import etg.extranet.rooms.and.rates.models.BeddingsDisplayModel
import etg.extranet.rooms.and.rates.models.TabDisplayModel
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.UserScope
import etg.extranet.user.scope.model.UnitSystem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.storage.Storage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomsAndRatesMappersTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val users = UserRepository(Storage(context, "app_storage") { registerScope(::UserScope) })

    /**
     * Rate 7 points at room 1 and at a room 99 that is not in the response. Room 1 points at rates
     * 7, 8 and 42, and only 7 is a named rate. Room 2 has no fields set.
     */
    private val response = RoomsAndRatesResponse(
        rates = mapOf(
            "7" to Rate(name = "Flexible", acquisitionType = "NET", workModel = null, roomIds = listOf(1, 99)),
            "8" to Rate(name = null, acquisitionType = "bar", workModel = null),
        ),
        rooms = mapOf(
            "1" to Room(
                name = "Double", area = 20, maxOccupancy = 2,
                beddings = listOf(listOf(Beddings("Queen", null))), ratePlanIds = listOf(7, 8, 42),
            ),
            "2" to Room(name = null, area = null, maxOccupancy = null),
        ),
        workModel = "merchant",
        agencyBlocked = false,
    )

    private fun map() = RoomsAndRatesResponseToUiMapper(users).map("Aurora", 1, false, response)

    @Test
    fun `rooms and rates link each other by name and areas follow the unit system`() {
        val metric = map()
        assertEquals(listOf(TabDisplayModel.Rooms(R.string.rooms), TabDisplayModel.Rates(R.string.rates)), metric.tabs)
        // The test expects rooms and rates in the response's order: room 1 then room 2, rate 7
        // then rate 8.
        val (double, unnamed) = metric.rooms
        // Rate 8 has no name and 42 is no rate: neither is listed.
        assertEquals(listOf("Flexible"), double.linkedRates)
        assertEquals(AreaSize.SquareMeters(20), double.areaSize)
        // A bedding whose second value is null maps to 0.
        assertEquals(listOf(listOf(BeddingsDisplayModel("Queen", 0))), double.beddings)
        assertEquals("" to null, unnamed.name to unnamed.areaSize)
        val (flexible, bar) = metric.rates
        // Room 99 is not in the response, so Double is the only linked room.
        assertEquals(listOf("Double"), flexible.linkedRooms)
        // The NET acquisition type sets the tag, and "bar" does not.
        assertEquals(true to false, flexible.isNetTag to bar.isNetTag)

        users.setUnitSystem(UnitSystem.IMPERIAL)
        // 20 m² at about 10.764 ft² per m² is about 215.3 ft², and 215 is what the mapper gives.
        assertEquals(AreaSize.SquareFeet(215), map().rooms.first().areaSize)
    }

    @Test
    fun `a child rate reads its discount, refund, meals and dates`() {
        val mapper = RoomsAndRatesRatePlanMapper(context)
        // A negative discount reads as a surcharge of its absolute value, followed by the refund,
        // meal and date parts.
        assertEquals(
            "Surcharge 10.0%, non-refundable, breakfast, from 01.06.2025 to 30.06.2025",
            mapper.map(
                RoomsAndRatesRatePlan(
                    discount = -10.0, isRefundable = false, mealPlanType = MealPlanType.AMERICAN_BREAKFAST,
                    startAt = "2025-06-01", endAt = "2025-06-30",
                )
            )
        )
        // With only a start date set, the text has no date range and no refund part.
        assertEquals("No discount, no meals", mapper.map(RoomsAndRatesRatePlan(startAt = "2025-06-01")))
    }
}
