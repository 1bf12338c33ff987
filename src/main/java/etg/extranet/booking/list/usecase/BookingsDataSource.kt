/*
 * Loads bookings page by page from the network for Paging and turns each one into a list item.
 * load runs on the IO dispatcher, and a successful page reports to analytics and gets neighbour
 * keys: page 3 gets prevKey 2 and nextKey 4 unless it is the last page or empty. Failures are
 * sorted into HTTP, connection and other errors, and each handler publishes a NetworkError before
 * returning LoadResult.Error. Mapping formats dates, guest names, price and payment status for
 * each booking. formatCurrency changes the currency on the shared currencyFormatter right before
 * each format call.
 */
package etg.extranet.booking.list.usecase

import androidx.paging.PagingState

import etg.extranet.booking.list.analytics.BookingListAnalytics
import etg.extranet.booking.list.entity.BookingListItem
import etg.extranet.core.compose.ExtranetPagingSource
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.booking.model.Booking
import etg.extranet.network.booking.model.DepositPolicy
import etg.extranet.network.booking.model.DepositRecipient
import etg.extranet.network.booking.model.DepositStatus
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.extensions.error
import etg.extranet.network.extensions.responseStatusCode
import etg.extranet.network.model.ServerError
import etg.extranet.uikit.error.NetworkError

import io.ktor.client.plugins.ResponseException

import java.io.IOException
import java.text.NumberFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BookingsDataSource(
    private val analytics: BookingListAnalytics,
    private val datesInteractor: DatesInteractor,
    functionalUseCaseContext: FunctionalUseCaseContext,
) : ExtranetPagingSource<Int, BookingListItem.Booking>(functionalUseCaseContext) {
    /**
     * Uses the default locale, and its currency is reset for every booking in formatCurrency.
     */
    private val currencyFormatter = NumberFormat.getCurrencyInstance()

    /**
     * Finds the key of the page nearest the anchor, or returns null when there is no anchor.
     */
    override fun getRefreshKey(state: PagingState<Int, BookingListItem.Booking>): Int? =
        state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.run {
                // A page with prevKey 2 gives 3, and the first page (prevKey null, nextKey 2)
                // gives 1.
                prevKey?.plus(1) ?: nextKey?.minus(1)
            }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BookingListItem.Booking> =
        withContext(Dispatchers.IO) {
            // Any failure thrown by the request becomes a value that fold dispatches by type.
            runCatching {
                // A null key means the initial load, so page 1 is requested with Paging's
                // loadSize.
                useMobstranet {
                    GetBookingListParametersUseCase(
                        page = params.key ?: 1,
                        size = params.loadSize,
                    ).let { bookings.getBookingList(it) }
                }
            }.fold(
                onSuccess = {
                    analytics.onDataReceived(it.page, it.bookings.isEmpty())
                    if (it.page == 1) {
                        // Only page 1 reports that the initial bookings were loaded.
                        SetInitialBookingsLoadedUseCase(true)
                    }
                    LoadResult.Page(
                        data = it.bookings.map(::bookingItem),
                        prevKey = if (it.page == 1) null else it.page - 1,
                        nextKey = if (it.isLastPage || it.bookings.isEmpty()) null else it.page.inc(),
                    )
                },
                onFailure = {
                    when (it) {
                        is ResponseException -> {
                            // Reports the failed page with the same default of 1 used for the
                            // request.
                            analytics.onDataReceived(params.key ?: 1, it)

                            // HTTP failures are checked before IOException, so they get the
                            // server-error handling.
                            handleHttpError(it)
                        }

                        is IOException -> {
                            analytics.onDataReceived(params.key ?: 1, it)

                            // Any IOException is treated as a lost connection.
                            handleConnectionError(it)
                        }

                        else -> {
                            analytics.onDataReceived(params.key ?: 1, it)

                            handleOtherError(it)
                        }
                    }
                },
            )
        }

    /**
     * Publishes OtherError with the message, or an empty string when it has none, and hands the
     * original throwable to Paging.
     */
    private fun handleOtherError(error: Throwable): LoadResult.Error<Int, BookingListItem.Booking> {
        SetBookingListErrorUseCase(NetworkError.OtherError(error.message.orEmpty()))

        return LoadResult.Error(error)
    }

    /**
     * Maps every IOException to NoConnection, whatever its cause.
     */
    private fun handleConnectionError(exception: IOException): LoadResult.Error<Int, BookingListItem.Booking> {
        SetBookingListErrorUseCase(NetworkError.NoConnection)

        return LoadResult.Error(exception)
    }

    /**
     * Tries to read a ServerError body and, if one is there, publishes SomethingGoesWrong with the
     * HTTP status plus the server's code and message; otherwise it falls back to OtherError.
     */
    private suspend fun handleHttpError(exception: ResponseException): LoadResult.Error<Int, BookingListItem.Booking> {
        val errorBody: ServerError? = exception.error()

        val networkError = errorBody?.let {
            NetworkError.SomethingGoesWrong(
                exception.responseStatusCode, it.code, it.message
            )
        } ?: NetworkError.OtherError(exception.message.orEmpty())
        SetBookingListErrorUseCase(networkError)

        // Paging receives a new Exception that carries only the message, not the
        // ResponseException.
        return LoadResult.Error(Exception(exception.message))
    }

    /**
     * now is read for each booking, so the deposit due time is compared with the moment of
     * mapping, and the due date is shown as "dd MMMM" in the default locale.
     */
    private fun bookingItem(it: Booking) = BookingListItem.Booking(
        hotelId = it.hotel.id,
        hotelName = it.hotel.name,
        orderId = it.id,
        createdAtFormatted = datesInteractor.formatDate(it.createdAt),
        status = it.status,
        0,
        adultsCount = it.adultsCount,
        childrenCount = it.childrenCount,
        names = it.formatNames(),
        price = it.formatCurrency(),
        paymentStatus = getPaymentStatus(
            it.depositPolicy,
            it,
            LocalDateTime.now(),
            DateTimeFormatter.ofPattern("dd MMMM", Locale.getDefault()),
        ),
        stayDate = datesInteractor.formatStayDates(it.checkIn, it.checkOut),
        nightsCount = it.nights,
        checkIn = it.checkIn,
        createdAt = it.createdAt,
        isActive = datesInteractor.isDateActual(it.checkOut),
        isChatAvailable = it.isChatAvailable,
        hasIncident = it.hasIncident,
        guruDiscount = it.guruDiscount,
    )

    /**
     * Points the shared formatter at the booking's currency code and then formats
     * rnaPriceWithUpsells, so the two calls must stay together.
     */
    private fun Booking.formatCurrency(): String {
        currencyFormatter.currency = Currency.getInstance(currency)
        return currencyFormatter.format(rnaPriceWithUpsells)
    }

    /**
     * Lists adult names before child names, drops blank ones and joins them with ", ".
     */
    private fun Booking.formatNames(): String {
        val formattedNames = paxGroups
            .asSequence()
            .flatMap { it.adults.asSequence() }
            .map { it.fullName }
            .filter { it.isNotBlank() }
            .toMutableList()

        formattedNames += paxGroups
            .asSequence()
            .flatMap { it.children.asSequence() }
            .map { it.fullName }
            .filter { it.isNotBlank() }
            .toList()

        var listOfNames = formattedNames.joinToString()

        // For example, one known name "Ann Lee" with guestsCount 3 gives "Ann Lee +2", and nothing
        // is added once the names cover every guest.
        if (formattedNames.size < guestsCount) {
            listOfNames += " +${guestsCount - formattedNames.size}"
        }

        return listOfNames
    }

    /**
     * Deposit rules apply only to a non-empty amount paid to ETG; any other deposit falls through
     * to the booking's payment model, and null means no badge.
     */
    private fun getPaymentStatus(
        depositPolicy: DepositPolicy,
        booking: Booking,
        now: LocalDateTime,
        fullDate: DateTimeFormatter,
    ): BookingListItem.PaymentModel? {
        val dueTime = depositPolicy.dueTime
        return when {
            depositPolicy.amount.isNotEmpty() &&
                depositPolicy.recipient == DepositRecipient.ETG &&
                depositPolicy.status == DepositStatus.SUCCESS -> BookingListItem.PaymentModel.Paid

            depositPolicy.amount.isNotEmpty() &&
                depositPolicy.recipient == DepositRecipient.ETG &&
                depositPolicy.status == DepositStatus.REFUND -> BookingListItem.PaymentModel.Returned

            // A pending deposit without a past or future due time has no status
            depositPolicy.amount.isNotEmpty() &&
                depositPolicy.recipient == DepositRecipient.ETG &&
                depositPolicy.status == DepositStatus.PENDING -> when {
                // A due time strictly after now shows the deadline, for example "05 March".
                dueTime != null && dueTime.isAfter(now) -> {
                    BookingListItem.PaymentModel.PrepaymentUntil(dueTime.format(fullDate))
                }

                // A due time strictly before now counts as not paid.
                dueTime != null && dueTime.isBefore(now) -> BookingListItem.PaymentModel.NotPaid
                else -> null
            }

            // Reached only when no ETG deposit branch matched.
            booking.paymentModel == PaymentModel.POST_PAY -> BookingListItem.PaymentModel.PostPay
            booking.paymentModel == PaymentModel.PRE_PAY -> BookingListItem.PaymentModel.PrePay
            else -> null
        }
    }
}
