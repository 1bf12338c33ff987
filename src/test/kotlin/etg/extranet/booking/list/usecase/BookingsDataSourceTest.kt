/*
 * Drives BookingsDataSource.load against a fake backend and checks the request body it sends and
 * the result it returns. Filter use cases write into FiltersRepository through the test's
 * FunctionalUseCaseContext, and the source reads the filters back from that same context when it
 * builds the body. The fake backend records each request and echoes the page number asked for, so
 * the paging test can check prevKey and nextKey. A non-200 status swaps the answer for an error
 * body, which must end up in BookingRequestErrorsRepository.
 */
package etg.extranet.booking.list.usecase

import android.app.Application
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import etg.extranet.booking.FakeBookingBackend
import etg.extranet.booking.bookingJson
import etg.extranet.booking.list.analytics.BookingListAnalytics
import etg.extranet.booking.list.entity.BookingListItem
import etg.extranet.booking.list.repository.BookingRequestErrorsRepository
import etg.extranet.booking.list.repository.BookingsInitialLoadingRepository
import etg.extranet.booking.list.repository.FiltersRepository
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.Hotel
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import etg.extranet.uikit.error.NetworkError
import java.time.LocalDate
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The list's filters as the request body, and the page keys and errors of its answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingsDataSourceTest {

    /** Answers with the page that is asked for (page 3 is the last one), or with an error. */
    private val backend: FakeBookingBackend = FakeBookingBackend {
        // Runs when a request arrives, by which time backend is assigned; the page number is read
        // back from the newest recorded body.
        val page = body(backend.requests.last())["page_number"].toString().toInt()
        // The status is read on each call, so changing it before a load turns that load's answer
        // into the error body.
        if (backend.status != 200) """{"data": {"error": {"code": "down", "message": "Try later"}}}"""
        else """{"data": {"bookings": [${bookingJson(page)}], "page": $page, "is_last_page": ${page == 3}}}"""
    }

    /**
     * A recorded request is the method and path followed by its JSON body, so removing that prefix
     * leaves only the body to parse.
     */
    private fun body(request: String) = Json.parseToJsonElement(request.removePrefix("POST /api/v1/bookings ")).jsonObject

    private val filters = FiltersRepository()
    private val errors = BookingRequestErrorsRepository()
    private val initialLoading = BookingsInitialLoadingRepository()

    /**
     * Hands out the first listed object of the asked class, so the source and the filter use cases
     * share these exact repository instances; a class not in the list makes first throw.
     */
    private val context = object : FunctionalUseCaseContext {
        override fun <T : Any> component(clazz: KClass<T>): T = clazz.java.cast(
            listOf(filters, errors, initialLoading, backend.service).first { clazz.isInstance(it) }
        )
    }

    private val source = BookingsDataSource(BookingListAnalytics(backend.amplitude), DatesInteractor(), context)

    /**
     * A null key stands for the first load (Refresh), any other key for a later page (Append);
     * loadSize 10 reaches the body as page_size.
     */
    private fun load(key: Int?) = runBlocking {
        source.load(
            if (key == null) LoadParams.Refresh(null, loadSize = 10, placeholdersEnabled = false)
            else LoadParams.Append(key, loadSize = 10, placeholdersEnabled = false)
        )
    }

    @Test
    fun `the chosen filters are sent in the request body`() {
        runBlocking {
            with(context) {
                SetHotelsFilterUseCase(Hotel("Main st. 1", 7, "Aurora"))
                SetStatusFilterUseCase(BookingStatus.ENDED)
                SetPaymentFilterUseCase(PaymentModel.POST_PAY)
                SetCreatedAtFilterUseCase(LocalDate.of(2030, 3, 1), LocalDate.of(2030, 3, 5))
                SetCheckInFilterUseCase(LocalDate.of(2030, 4, 1), null)
                SetSortingFilterUseCase(SortingDirection.ASCENDING, OrderBy.ARRIVAL_AT)
                SetSearchFilterUseCase("Petrov")
            }
        }
        load(null)

        // Status ENDED is sent as completed together with departures up to yesterday, the check-in
        // range with no end keeps only from_date, and the hotel is sent by its id, 7.
        val yesterday = LocalDate.now().minusDays(1)
        assertEquals(
            Json.parseToJsonElement(
                """{"page_number": 1, "page_size": 10, "hotel_id": 7, "payment_model": "postpay",
                "status": "completed", "search": "Petrov", "sorting": {"by": "arrival_at", "type": "asc"},
                "created_at": {"from_date": "2030-03-01", "to_date": "2030-03-05"},
                "arrival_at": {"from_date": "2030-04-01"}, "departure_at": {"to_date": "$yesterday"}}"""
            ),
            body(backend.requests.single())
        )
    }

    @Test
    fun `active bookings are asked for from today's check-out on, newest first`() {
        // With only the status set, the body asks for departures from today on and, with no
        // sorting chosen, falls back to creation time, descending.
        runBlocking { with(context) { SetStatusFilterUseCase(BookingStatus.COMPLETED) } }
        load(null)

        val body = body(backend.requests.single())
        assertEquals(Json.parseToJsonElement("""{"from_date": "${LocalDate.now()}"}"""), body["departure_at"])
        assertEquals(Json.parseToJsonElement("""{"by": "created_at", "type": "desc"}"""), body["sorting"])
    }

    @Test
    fun `each page points at its neighbours and the last page ends the list`() {
        // Page 1 has no prevKey and has nextKey 2; its one booking has orderId 1, and this first
        // load also marks initial loading as completed.
        val first = load(null) as LoadResult.Page
        assertEquals(listOf(null, 2), listOf(first.prevKey, first.nextKey))
        assertEquals(1, (first.data.single() as BookingListItem.Booking).orderId)
        assertTrue(initialLoading.initialLoadingCompleted.value)

        val second = load(2) as LoadResult.Page
        assertEquals(listOf(1, 3), listOf(second.prevKey, second.nextKey))

        // Page 3 answers is_last_page, so nextKey becomes null while prevKey still points back to
        // 2.
        val last = load(3) as LoadResult.Page
        assertEquals(listOf(2, null), listOf(last.prevKey, last.nextKey))
    }

    @Test
    fun `a server error is passed on with its status, code and message`() {
        backend.status = 500

        assertTrue(load(null) is LoadResult.Error)
        // The status comes from the HTTP answer, and the code and message come from the error
        // object inside data.
        assertEquals(NetworkError.SomethingGoesWrong(500, "down", "Try later"), errors.error.value)
    }
}
