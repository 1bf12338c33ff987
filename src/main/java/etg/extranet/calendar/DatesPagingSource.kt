/*
 * Supplies the calendar's availability to Paging as pages of whole months. Each load asks the
 * repository for a range that starts after the last range that returned dates, or today, and ends
 * on the last day of a month loadSize months ahead. The returned dates are then grouped into one
 * MonthForCalendar per month of that range. Because lastDateEnd carries the range end between
 * calls, the dates a page covers depend on the order of successful loads, not on its key. Failures
 * are sorted by exception type, published to the repository's errorMessage and returned as
 * LoadResult.Error.
 */
package etg.extranet.calendar

import androidx.paging.PagingSource
import androidx.paging.PagingState
import etg.extranet.calendar.analytics.CalendarAnalytics
import etg.extranet.calendar.model.MonthForCalendar
import etg.extranet.network.availability.model.AvailabilityResponse
import etg.extranet.network.availability.model.Date
import etg.extranet.network.extensions.error
import etg.extranet.network.extensions.responseStatusCode
import etg.extranet.uikit.error.NetworkError
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DatesPagingSource(
    private val hotelId: Int,
    private val roomCategoryId: String,
    private val availabilityRepository: AvailabilityRepository,
    private val analytics: CalendarAnalytics
) : PagingSource<Int, MonthForCalendar>() {

    private companion object {

        const val EMPTY_DATES = "empty list of dates"
        /**
         * Paging stops appending after page 6, because that page gets no nextKey.
         */
        const val MAX_PAGES_COUNT = 6
    }

    /**
     * This is only advanced when a response has dates, so a load that returns an empty list leaves
     * the next range's start unchanged.
     */
    private var lastDateEnd: LocalDate? = null

    override fun getRefreshKey(state: PagingState<Int, MonthForCalendar>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchorPosition) ?: return null
        // A neighbour's key shifted by one gives the anchored page's own key. For example, prevKey
        // 2 gives 3, and nextKey 4 gives 3. The key only sets the page number, not the dates.
        return page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MonthForCalendar> {
        // A refresh always loads from today and counts as page 1, which has no previous page.
        val page = if (params is LoadParams.Refresh<*>) 1 else params.key ?: 1
        // loadSize is read as a number of months, not a number of items.
        val pageQuery = getPageQueryByDate(params.loadSize)
        val result = withContext(Dispatchers.IO) {
            runCatching {
                availabilityRepository.extractAvailabilityUseCase(
                    hotelId = hotelId,
                    dateStart = pageQuery.dateStart,
                    dateEnd = pageQuery.dateEnd,
                    roomCategoryId = roomCategoryId
                )
            }
        }
        return result.fold(
            onSuccess = {
                onSuccess(it, pageQuery, page)
            },
            onFailure = {
                when (it) {
                    is ResponseException -> handleHttpError(it)
                    is IOException -> handleConnectionError(it)
                    else -> {
                        handleOtherError(it)
                    }
                }
            },
        ) ?: result.exceptionOrNull()?.let {
            analytics.onDataReceived(error = it)
            handleFailure(it)
        } ?: LoadResult.Error(Exception("Unknown error"))
    }

    private fun onSuccess(
        response: AvailabilityResponse,
        pageQuery: PageQuery,
        page: Int
    ): LoadResult<Int, MonthForCalendar> {
        // Analytics receives the first and last planDate joined by " - ", or the EMPTY_DATES text
        // when nothing came back.
        analytics.onDataReceived(
            dates = response.dates.takeIf { it.isNotEmpty() }
                ?.let { "${response.dates.first().planDate} - ${response.dates.last().planDate}" }
                ?: EMPTY_DATES
        )
        if (response.dates.isNotEmpty()) {
            lastDateEnd = pageQuery.dateEnd
        }
        val monthForCalendar = getMonthForCalendar(response.dates, pageQuery)

        // Loading stops at the page limit or at the first empty response. For example, page 6 with
        // dates gives no nextKey, and page 3 with no dates gives none either.
        val nextKey = if (page < MAX_PAGES_COUNT && response.dates.isNotEmpty()) {
            page + 1
        } else null
        val prevKey = if (page != 1) page - 1 else null
        return LoadResult.Page(monthForCalendar, prevKey, nextKey)
    }

    private fun handleFailure(error: Throwable): LoadResult.Error<Int, MonthForCalendar> {
        availabilityRepository.errorMessage.value = NetworkError.OtherError(error.message ?: "")
        return LoadResult.Error(error)
    }

    private fun handleOtherError(otherError: Throwable): LoadResult.Error<Int, MonthForCalendar> {
        availabilityRepository.errorMessage.value = NetworkError.OtherError(otherError.message ?: "")
        analytics.onDataReceived(error = otherError)
        return LoadResult.Error(otherError)
    }

    private fun handleConnectionError(connectionError: IOException): LoadResult.Error<Int, MonthForCalendar> {
        availabilityRepository.errorMessage.value = NetworkError.NoConnection
        return LoadResult.Error(IOException(connectionError))
    }

    private suspend fun handleHttpError(httpError: ResponseException): LoadResult.Error<Int, MonthForCalendar> {
        // error() reads the response body. When it can be read, the HTTP status and the body's own
        // code and message go into SomethingGoesWrong; otherwise only the exception message is
        // kept.
        availabilityRepository.errorMessage.value = httpError.error()?.let {
            NetworkError.SomethingGoesWrong(
                httpError.responseStatusCode,
                it.code,
                it.message
            )
        } ?: NetworkError.OtherError(httpError.message ?: "")

        analytics.onDataReceived(error = httpError)
        // Only the message is carried into the returned error, not the original exception type.
        return LoadResult.Error(Exception(httpError.message))
    }

    private fun getMonthForCalendar(dates: List<Date>, pageQuery: PageQuery): List<MonthForCalendar> =
        if (dates.isEmpty()) {
            emptyList()
        } else {
            // Every month in the range gets an entry, so a month with no returned dates has an
            // empty days list.
            getMonthsForPeriod(pageQuery).map { month ->
                MonthForCalendar(
                    month = month,
                    days = dates.filter { it.planDate.year == month.year && it.planDate.month == month.month }
                )
            }
        }

    private fun getMonthsForPeriod(query: PageQuery): List<YearMonth> {
        val months = mutableListOf<YearMonth>()
        val endMonth = YearMonth.of(query.dateEnd.year, query.dateEnd.month)
        var currentMonth = YearMonth.of(query.dateStart.year, query.dateStart.month)
        // The end month is included. A range from mid-March to the last day of May gives March,
        // April and May.
        while (currentMonth.isBefore(endMonth) || currentMonth == endMonth) {
            months.add(currentMonth)
            currentMonth = currentMonth.plusMonths(1)
        }
        return months
    }

    // The next page starts the day after the previously loaded range and ends on a month boundary.
    private fun getPageQueryByDate(pageSize: Int): PageQuery {
        val now = LocalDate.now()
        return PageQuery(
            dateStart = lastDateEnd?.plusDays(1) ?: now,
            dateEnd = lastDateEnd?.let {
                getLastDayOfMonth(it.plusMonths(pageSize.toLong()))
            } ?: getLastDayOfMonth(now.plusMonths(pageSize.toLong()))
        )
    }

    private fun getLastDayOfMonth(month: LocalDate) =
        LocalDate.of(month.year, month.month, 1).plusMonths(1).minusDays(1)

    /**
     * Both ends are inclusive and are passed to the repository as they are.
     */
    private data class PageQuery(
        val dateStart: LocalDate,
        val dateEnd: LocalDate
    )
}
