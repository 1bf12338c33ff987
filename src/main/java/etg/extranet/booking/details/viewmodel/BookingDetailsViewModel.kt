/*
 * Builds the booking details screen state for one hotel booking and runs the actions a hotel user
 * can take on it. The load, no-show, payment-error report, report cancellation and booking
 * cancellation requests each go through useMobstranet inside runCatching. Each Result then goes to
 * handleDetailsResult, which either rebuilds every screen property from the returned Booking
 * through handleBooking and its obtain helpers, or publishes an ErrorHandler whose retry repeats
 * the same action. The phone call handles its own result and sends the number through a one-shot
 * signal. A minute-based coroutine held in countDownJob keeps the payment-error cancellation
 * countdown current, and obtainPaymentError cancels and restarts it on every successful load.
 */
package etg.extranet.booking.details.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.booking.details.analytics.BookingDetailsAnalytics
import etg.extranet.booking.details.mapper.GuruBenefitDetailsMapper
import etg.extranet.booking.details.model.BookingDetailsParameters
import etg.extranet.booking.details.model.GuruBenefitsDetails
import etg.extranet.booking.details.ui.ActionSheet
import etg.extranet.booking.details.ui.DepositType
import etg.extranet.booking.details.ui.Details
import etg.extranet.booking.details.ui.GuestContacts
import etg.extranet.booking.details.ui.PaymentReport
import etg.extranet.booking.details.ui.Penalties
import etg.extranet.booking.details.ui.Price
import etg.extranet.booking.details.ui.Status
import etg.extranet.booking.details.ui.StayDates
import etg.extranet.booking.details.ui.Title
import etg.extranet.booking.details.usecase.GetHotelsUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.network.MobstranetService
import etg.extranet.network.auth.model.Hotel
import etg.extranet.network.booking.model.Booking
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.DepositPolicy
import etg.extranet.network.booking.model.DepositRecipient
import etg.extranet.network.booking.model.DepositStatus
import etg.extranet.network.booking.model.PaymentErrorReason
import etg.extranet.network.booking.model.PaymentErrorState
import etg.extranet.notification.chat.usecase.ObservePushesCountByBookingIdUseCase
import etg.extranet.uikit.component.ErrorHandler
import etg.extranet.uikit.error.NetworkError
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import java.math.BigDecimal
import java.text.NumberFormat
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Takes the screen parameters, an analytics sink and the guru benefit mapper; the observable
 * properties start as null, false or an empty list until a booking arrives.
 */
internal class BookingDetailsViewModel(
    extractParametersUseCase: ExtractParametersUseCase,
    private val analytics: BookingDetailsAnalytics,
    private val gruBenefitDetailsMapper: GuruBenefitDetailsMapper
) : ExtranetViewModel() {

    /**
     * requireNotNull throws IllegalArgumentException when extraction yields null, so the view
     * model cannot be built without booking parameters; hotelId and bookingId below are read from
     * it once and used by every request.
     */
    private val parameters = requireNotNull(extractParametersUseCase(BookingDetailsParameters::class))

    val action = property<ActionSheet?>(null)
    val error = property<ErrorHandler?>(null)

    val hotelId: Int = parameters.hotelId
    val bookingId: Int = parameters.bookingId

    val isLoading = property(false)
    val title = property<Title?>(null)
    val status = property<Status?>(null)

    val hasIncident = property(false)
    val stayDates = property<StayDates?>(null)

    val details = property<Details?>(null)
    val comment = property<String?>(null)

    val guestContacts = property<GuestContacts?>(null)
    val price = property<Price?>(null)
    val penalties = property<Penalties?>(null)
    val isNoShowActionAvailable = property(false)
    val paymentErrorReport = property<PaymentReport?>(null)
    val phoneNumber = signal<String>()
    val cancelBookingConfirmation = property(false)
    val cancelPaymentErrorConfirmation = property(false)
    val guruBenefitsBottomSheet = property(emptyList<GuruBenefitsDetails>())

    /**
     * Counts pushes for this booking, keyed by the booking id as a string; Eagerly starts
     * collecting at construction in viewModelScope and reports 0 until the first value arrives.
     */
    val notificationCount: StateFlow<Long> = ObservePushesCountByBookingIdUseCase(
        bookingId.toString()
    )
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = 0L
        )

    /**
     * Uses the default locale for symbols and grouping. obtainDetails and obtainPriceAndPenalties
     * set its currency before formatting, and Penalties keeps a reference to its format method, so
     * later calls use whatever currency was set last.
     */
    private val currencyFormatter = NumberFormat.getCurrencyInstance()

    /**
     * Kept so obtainPaymentError can cancel the running countdown before deciding whether to start
     * a new one.
     */
    private var countDownJob: Job? = null

    /**
     * Waits a minute, then re-evaluates every minute; only a CancelBooking report is updated, and
     * any other value leaves the loop idling until the job is cancelled.
     */
    private fun startPaymentErrorCountdown() {
        countDownJob = viewModelScope.launch {
            delay(1.minutes)
            while (true) {
                (paymentErrorReport.value as? PaymentReport.CancelBooking)?.let {
                    val now = LocalDateTime.now()
                    // The cancellation stays disabled while now is before the stored target
                    // moment; the copy keeps that target and refreshes only the flag and the
                    // bucket.
                    val isActive = now.isBefore(it.cancellationAvailableIn)
                    // toMinutes truncates, and a target already passed gives zero or a negative
                    // count, which maps to LESS_THAN_HOUR.
                    val timeTillCancellation = determineTimeToCancellation(
                        Duration.between(now, it.cancellationAvailableIn).toMinutes()
                    )
                    paymentErrorReport.flow.value = it.copy(
                        cancellationDisabled = isActive,
                        timeToCancellation = timeTillCancellation
                    )
                    // Once the target has passed, the job cancels itself, so the following delay
                    // throws and the loop ends.
                    if (!isActive) {
                        countDownJob?.cancel()
                    }
                }
                delay(1.minutes)
            }
        }
    }

    /**
     * loadBooking only launches its request, so the countdown started next is already running
     * before any booking arrives; a successful load reaches obtainPaymentError, which cancels this
     * first job.
     */
    init {
        loadBooking()
        startPaymentErrorCountdown()
    }

    fun onScreenOpened() {
        analytics.onScreenOpened()
    }

    //region Requests: this screen's hotel and booking ids sent to the booking service
    private suspend fun MobstranetService.loadBookingRequest() = bookings.getBooking(hotelId, bookingId)

    private suspend fun MobstranetService.callRequest() = bookings.getGuestPhone(hotelId, bookingId)

    private suspend fun MobstranetService.confirmNoShowRequest() = bookings.setNoShow(hotelId, bookingId)

    /**
     * The only request that takes an argument: the chosen reason is sent along with the screen's
     * ids.
     */
    private suspend fun MobstranetService.reportPaymentErrorRequest(reason: PaymentErrorReason) =
        bookings.setPaymentError(hotelId, bookingId, reason)

    private suspend fun MobstranetService.cancelErrorReportRequest() = bookings.cancelErrorReport(hotelId, bookingId)

    private suspend fun MobstranetService.cancelBookingRequest() = bookings.cancelBooking(hotelId, bookingId)
    //endregion

    private fun loadBooking() {
        // Set before launching so loading shows at once; handleDetailsResult clears it on success
        // and failure, and its retry calls loadBooking again, which sets it back to true.
        isLoading.flow.value = true
        viewModelScope.launch {
            handleDetailsResult(runCatching { useMobstranet { loadBookingRequest() } }) { loadBooking() }
        }
    }

    /**
     * Rebuilds every section from a fresh booking; it runs after each successful load or action,
     * since each of those results carries a Booking.
     */
    private fun handleBooking(booking: Booking, availableHotels: Set<Hotel>) {
        // show hotel name only if user can see several hotels
        if (availableHotels.size > 1) {
            // With one hotel or none the title is not assigned and keeps its previous value, null
            // unless set earlier.
            title.flow.value = Title(
                name = booking.hotel.name,
                address = booking.hotel.address,
                hotelId = booking.hotel.id
            )
        }

        obtainStatus(booking)
        obtainHasIncident(booking)
        obtainDetails(booking)
        obtainStayDates(booking)
        obtainGuestContacts(booking)
        obtainPriceAndPenalties(booking)
        // An empty comment becomes null, so observers see the same value as for a missing one;
        // whitespace-only text is kept because only emptiness is tested.
        comment.flow.value = booking.comment.takeIf { it.isNotEmpty() }
        isNoShowActionAvailable.flow.value = booking.isNoShowAvailable
        // Runs last, so an early return inside obtainPaymentError leaves every section set above
        // in place.
        obtainPaymentError(booking)
    }

    private fun obtainHasIncident(booking: Booking) {
        hasIncident.flow.value = booking.hasIncident
    }

    /**
     * Negative or under-60 values give LESS_THAN_HOUR; otherwise whole hours are counted. For
     * example, 90 minutes gives 1 hour and LESS_THAN_DAY, while 1440 gives 24 and MORE_THAN_DAY.
     */
    private fun determineTimeToCancellation(
        cancellationAvailableInMinutes: Long
    ): PaymentReport.TimeToCancellation {
        return when {
            cancellationAvailableInMinutes < 60 -> PaymentReport.TimeToCancellation.LESS_THAN_HOUR
            cancellationAvailableInMinutes / 60 < 24 -> PaymentReport.TimeToCancellation.LESS_THAN_DAY
            else -> PaymentReport.TimeToCancellation.MORE_THAN_DAY
        }
    }

    private fun obtainPaymentError(booking: Booking) {
        val paymentError = booking.postPayData.paymentError

        // Any previous countdown is stopped first; only the ACTIVE branch starts a new one, so
        // other states leave no job running.
        countDownJob?.cancel()
        paymentErrorReport.flow.value =
            when (paymentError?.state) {
                PaymentErrorState.AVAILABLE -> PaymentReport.Available
                // With no cancellationAvailableIn, the return leaves obtainPaymentError without
                // assigning a report, so the previous report stays and the countdown stopped above
                // is not restarted.
                PaymentErrorState.ACTIVE -> {
                    // cancellationAvailableIn is given in seconds
                    val cancellationAvailableInMinutes =
                        (booking.postPayData.cancellationAvailableIn
                            ?: return) / 60
                    // Integer division drops leftover seconds, and the extra minute keeps the
                    // target at or after the server moment. For example, 90 s gives 1 minute and a
                    // target two minutes ahead, while under 60 s gives 0 and a target of now, so
                    // cancellation is enabled at once.
                    val now = LocalDateTime.now()

                    val timeUntilCancellation =
                        if (cancellationAvailableInMinutes != 0L) {
                            now.plusMinutes(cancellationAvailableInMinutes + 1)
                        } else {
                            now
                        }

                    // Restarted because the job was cancelled above; its first update comes a
                    // minute later, so the values computed here cover that first minute.
                    startPaymentErrorCountdown()
                    val isActive = now.isBefore(timeUntilCancellation)
                    // Measured from a second now() slightly later than the base. For example, 3600
                    // s gives a 61-minute target, 60 whole minutes remaining and LESS_THAN_DAY.
                    val timeToCancellation =
                        determineTimeToCancellation(
                            Duration.between(LocalDateTime.now(), timeUntilCancellation).toMinutes()
                        )

                    // retrieveTime lets observers compute the remaining duration to a given moment
                    // against the current clock.
                    PaymentReport.CancelBooking(
                        cancellationAvailableIn = timeUntilCancellation,
                        cancellationDisabled = isActive,
                        timeToCancellation = timeToCancellation,
                        retrieveTime = { Duration.between(LocalDateTime.now(), it) }
                    )
                }
                // UNAVAILABLE and a missing payment error both clear the report.
                PaymentErrorState.UNAVAILABLE -> null
                null -> null
            }
    }

    /**
     * Only opens the no-show sheet; the request itself is sent by onNoShowActionConfirmed.
     */
    fun requestNoShowAction() {
        analytics.onSetNoShowOpened()
        action.flow.value = ActionSheet.NoShow
    }

    fun requestPaymentErrorReasons() {
        analytics.onSetPaymentErrorOpened()
        // A new PaymentErrorReport instance is published on each call; the chosen reason comes
        // back through reportPaymentError.
        action.flow.value = ActionSheet.PaymentErrorReport()
    }

    fun onNoShowActionConfirmed() {
        // Analytics hears only about failures; the shared handler then clears the sheet on success
        // or offers a retry of this same confirmation.
        isLoading.flow.value = true
        viewModelScope.launch {
            val result = runCatching { useMobstranet { confirmNoShowRequest() } }

            result.exceptionOrNull()?.let {
                analytics.onSetNoShow(it)
            }
            handleDetailsResult(result) { onNoShowActionConfirmed() }
        }
    }

    /**
     * Shared by every booking-returning request. On success it clears the open action sheet and
     * rebuilds the screen, on failure it picks an error kind, and in both cases it ends loading.
     */
    private suspend fun handleDetailsResult(
        result: Result<Booking?>,
        onRetry: () -> Unit
    ) {
        if (result.isSuccess) {
            // The successful value is used as a Booking, and the hotel set from GetHotelsUseCase
            // is passed on for the title rule.
            val booking = result.getOrNull() as Booking
            action.flow.value = null
            handleBooking(booking = booking, availableHotels = GetHotelsUseCase())
        }

        val exception = result.exceptionOrNull()
        when {
            // Ktor's ResponseException covers HTTP error responses, and their mapping is left to
            // getDefaultHttpError.
            exception is ResponseException -> {
                error.flow.value =
                    ErrorHandler(
                        networkError = getDefaultHttpError(exception),
                        onRetry = {
                            error.flow.value = null
                            onRetry()
                        }
                    )
            }
            // Transport failures map to NoConnection; branch order matters because the first match
            // wins.
            exception is IOException -> {
                error.flow.value =
                    ErrorHandler(
                        networkError = NetworkError.NoConnection,
                        onRetry = {
                            error.flow.value = null
                            onRetry()
                        }
                    )
            }
            // Any other failure shows its message, or an empty string when there is none; each
            // retry first clears the error and then re-runs the caller's action.
            exception != null -> {
                error.flow.value =
                    ErrorHandler(
                        networkError = NetworkError.OtherError(exception.message.orEmpty()),
                        onRetry = {
                            error.flow.value = null
                            onRetry()
                        }
                    )
            }
        }
        // Reached on every path, so an action that never set isLoading to true still leaves it
        // false.
        isLoading.flow.value = false
    }

    /**
     * Formats the base price, upsells and totals in the booking currency; an upsell price stays
     * null when the booking has no such upsell or the upsell has no price.
     */
    private fun obtainPriceAndPenalties(booking: Booking) {
        // Format currency according to the booking's currency
        currencyFormatter.currency = Currency.getInstance(booking.currency)
        price.flow.value =
            Price(
                base = currencyFormatter.format(booking.basePrice),
                earlyCheckInPrice = booking.upsells?.earlyCheckIn?.price?.let { upsellPrice ->
                    currencyFormatter.format(upsellPrice)
                },
                lateCheckOutPrice = booking.upsells?.lateCheckOut?.price?.let { upsellPrice ->
                    currencyFormatter.format(upsellPrice)
                },
                guruDiscount = booking.guruDiscount,
                guruLevel = booking.guestGuruLevel,
                paymentModel = booking.paymentModel,
                baseWithUpsells = currencyFormatter.format(booking.upsellsPrice),
                baseWithUpsellsAndCommission = currencyFormatter.format(booking.rnaPriceWithUpsells)
            )
        // cancellationPolicy becomes null when there is neither a future free-cancellation date
        // nor any penalty policy; formatPrice is bound to the shared formatter.
        penalties.flow.value = Penalties(
            noShowPenalty = getPenalty(booking),
            cancellationPolicy = booking.cancellationPolicy.takeIf { cancellationPolicy ->
                // show "free cancellation before" only if it is in the future
                cancellationPolicy.freeCancellationBeforeDate?.isAfter(
                    LocalDateTime.now()
                ) == true ||
                    booking.cancellationPolicy.penaltyPolicies.isNotEmpty()
            },
            formatPrice = currencyFormatter::format,
            formatDate = { timeStamp: LocalDateTime, isEnglish: Boolean ->
                timeStamp.format(if (isEnglish) "dd MMMM HH:mm" else "dd MMMM hh:mm a")
            }
        )
    }

    /**
     * Returns null for a missing policy, a missing penalty, or a zero or negative amount, so only
     * a positive no-show penalty reaches Penalties.
     */
    private fun getPenalty(booking: Booking) =
        booking.noShowPolicy?.penalty?.takeIf {
            it.amount > BigDecimal.ZERO
        }

    /**
     * A booking counts as active until its check-out moment passes; that flag drives both the
     * status mapping and Status.isActive.
     */
    private fun obtainStatus(booking: Booking) {
        val isActive = booking.checkOut.isAfter(LocalDateTime.now())
        // hasPaymentErrors depends only on a non-null error reason, not on the error state used
        // elsewhere; the creation time is 24-hour when isEnglish is true and 12-hour with am/pm
        // otherwise.
        status.flow.value =
            Status(
                bookingStatus = getBookingStatus(
                    booking = booking,
                    isActive = isActive
                ),
                isActive = isActive,
                hasPaymentErrors = booking.postPayData.paymentError?.reason != null,
                orderId = booking.id,
                bookingDates = getBookingDates(booking.checkIn, booking.checkOut),
                nightsCount = booking.nights,
                formatDate = { isEnglish: Boolean ->
                    booking.createdAt.format(
                        pattern = if (isEnglish) "dd.MM.yyyy HH:mm" else "dd.MM.yyyy hh:mm a"
                    )
                }
            )
    }

    /**
     * Only a COMPLETED booking past check-out becomes ENDED; an active COMPLETED booking and every
     * other status pass through unchanged.
     */
    private fun getBookingStatus(booking: Booking, isActive: Boolean): BookingStatus {
        return if (booking.status == BookingStatus.COMPLETED && isActive.not()) BookingStatus.ENDED else booking.status
    }

    /**
     * Check-in shows only the day and short month, while check-out adds the year; month text
     * follows the default locale through the private format helper.
     */
    private fun getBookingDates(
        checkIn: LocalDateTime,
        checkOut: LocalDateTime
    ) = "${checkIn.format("dd MMM")} - ${checkOut.format("dd MMM yyyy")}"

    /**
     * A purchased early check-in or late check-out replaces the shown time with the upsell time,
     * but the dates always come from the booking itself; the flags record which upsell applied.
     */
    private fun obtainStayDates(booking: Booking) {
        val earlyCheckInUpsell = booking.upsells?.earlyCheckIn
        val lateCheckOutUpsell = booking.upsells?.lateCheckOut

        val checkInTime = earlyCheckInUpsell?.time ?: booking.checkIn
        val checkOutTime = lateCheckOutUpsell?.time ?: booking.checkOut

        stayDates.flow.value =
            StayDates(
                checkInDate = booking.checkIn.format("dd MMM yyyy"),
                checkInTime = checkInTime,
                isEarlyCheckIn = earlyCheckInUpsell != null,
                checkOutDate = booking.checkOut.format("dd MMM yyyy"),
                checkOutTime = checkOutTime,
                isLateCheckOut = lateCheckOutUpsell != null,
                formatTime = { timeStamp: LocalDateTime, isEnglish: Boolean ->
                    timeStamp.format(if (isEnglish) "HH:mm" else "hh:mm a")
                }
            )
    }

    /**
     * now and the due-time formatter are built once, so getDepositType and the cancel-button rule
     * compare against the same moment.
     */
    private fun obtainDetails(booking: Booking) {
        val now = LocalDateTime.now()

        val depositPolicy = booking.depositPolicy
        // showCancelBooking is true only when the deposit status is PENDING, no payment error is
        // ACTIVE, cancellationAvailableIn is exactly 0, and the due time exists and has passed; a
        // null status gives false.
        val dueTime = depositPolicy.dueTime
        val dueTimeFormat = DateTimeFormatter.ofPattern("H:mm, d MMMM", Locale.getDefault())

        // Format currency according to the booking's currency
        currencyFormatter.currency = Currency.getInstance(booking.currency)
        // paymentModel and amountPayableOnSite become null once the deposit is refunded; guruLevel
        // defaults to 0, and benefits the mapper returns null for are dropped.
        details.flow.value =
            Details(
                paxGroups = booking.paxGroups,
                roomCategory = booking.roomCategoryName,
                ratePlanName = booking.ratePlanName,
                beddings = booking.beddings,
                extraBedsCount = booking.extraBedsCount,
                meal = booking.mealPlanPolicy,
                price = currencyFormatter.format(booking.rnaPriceWithUpsells),
                paymentModel = booking.paymentModel.takeIf { depositPolicy.status != DepositStatus.REFUND },
                guruBenefits = booking.guruBenefits?.mapNotNull { guruBenefit ->
                    gruBenefitDetailsMapper.invoke(guruBenefit)
                } ?: emptyList(),
                guruLevel = booking.guestGuruLevel ?: 0,
                depositType = getDepositType(depositPolicy, booking, now, dueTimeFormat),
                amountPayableOnSite = depositPolicy.amountPayableOnSite.takeIf { depositPolicy.status != DepositStatus.REFUND },
                currency = booking.currency,
                showCancelBooking = depositPolicy.status?.let { depositPolicy ->
                    booking.postPayData.paymentError?.state != PaymentErrorState.ACTIVE &&
                        booking.postPayData.cancellationAvailableIn == 0L &&
                        depositPolicy == DepositStatus.PENDING &&
                        dueTime != null &&
                        dueTime.isBefore(now)
                } ?: false
            )
    }

    /**
     * Every non-null result needs a non-empty amount with ETG as recipient: SUCCESS gives Paid,
     * REFUND gives Returned and PENDING depends on the due time, while other recipients or
     * statuses give null.
     */
    private fun getDepositType(
        depositPolicy: DepositPolicy,
        booking: Booking,
        now: LocalDateTime,
        fullDate: DateTimeFormatter
    ): DepositType? {
        return when {
            depositPolicy.amount.isNotEmpty() &&
                depositPolicy.recipient == DepositRecipient.ETG &&
                depositPolicy.status == DepositStatus.SUCCESS -> {
                DepositType.Paid(
                    depositPolicy.amount,
                    booking.currency
                )
            }
            depositPolicy.amount.isNotEmpty() &&
                depositPolicy.recipient == DepositRecipient.ETG &&
                depositPolicy.status == DepositStatus.REFUND -> {
                DepositType.Returned
            }
            depositPolicy.amount.isNotEmpty() &&
                depositPolicy.recipient == DepositRecipient.ETG &&
                depositPolicy.status == DepositStatus.PENDING -> {
                // A future due time gives PrepaymentUntil with the time in the H:mm, d MMMM form,
                // a past one gives NotPaid, and a missing due time or one equal to now gives null.
                when {
                    depositPolicy.dueTime?.isAfter(now) == true -> {
                        DepositType.PrepaymentUntil(
                            depositPolicy.amount,
                            booking.currency,
                            depositPolicy.dueTime?.format(fullDate) ?: ""
                        )
                    }
                    depositPolicy.dueTime?.isBefore(now) == true -> {
                        DepositType.NotPaid(depositPolicy.amount, booking.currency)
                    }
                    else -> {
                        null
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Assigned only when at least one channel is available; otherwise the property keeps its
     * previous value.
     */
    private fun obtainGuestContacts(booking: Booking) {
        if (booking.isChatAvailable || booking.isPhoneCallAvailable) {
            guestContacts.flow.value =
                GuestContacts(
                    callAvailable = booking.isPhoneCallAvailable,
                    chatAvailable = booking.isChatAvailable
                )
        }
    }

    /**
     * Fetches the guest phone on demand, not with the booking; a non-null response is logged to
     * analytics and its number is sent through the phoneNumber signal.
     */
    fun onCallClicked() {
        viewModelScope.launch {
            val result = runCatching { useMobstranet { callRequest() } }
            val success = result.getOrNull()
            val exception = result.exceptionOrNull()
            // Unlike handleDetailsResult, retry here keeps the error set and onDismiss clears it.
            // This flow never touches isLoading. A successful null response does nothing.
            when {
                (success != null) -> {
                    analytics.onPhoneCallToUser()
                    phoneNumber.channel.send(success.phone)
                }
                (exception is ResponseException) -> {
                    // Each failure branch shows its error first and then reports the exception to
                    // analytics.
                    error.flow.value = ErrorHandler(
                        networkError = getDefaultHttpError(exception),
                        onRetry = { onCallClicked() },
                        onDismiss = { error.flow.value = null }
                    )
                    analytics.onPhoneCallToUser(exception)
                }
                (exception is IOException) -> {
                    error.flow.value = ErrorHandler(
                        networkError = NetworkError.NoConnection,
                        onRetry = { onCallClicked() },
                        onDismiss = { error.flow.value = null }
                    )
                    analytics.onPhoneCallToUser(exception)
                }
                (exception != null) -> {
                    error.flow.value = ErrorHandler(
                        networkError = NetworkError.OtherError(description = exception.message.orEmpty()),
                        onRetry = { onCallClicked() },
                        onDismiss = { error.flow.value = null }
                    )
                    analytics.onPhoneCallToUser(exception)
                }
                else -> Unit
            }
        }
    }

    fun clearAction() {
        action.flow.value = null
    }

    /**
     * A null reason does nothing; the retry repeats the request with the same reason.
     */
    fun reportPaymentError(reason: PaymentErrorReason?) {
        reason ?: return
        viewModelScope.launch {
            val result =
                runCatching { useMobstranet { reportPaymentErrorRequest(reason) } }

            result.exceptionOrNull()?.let {
                analytics.onSetPaymentError(
                    reason = reason,
                    error = it
                )
            }
            handleDetailsResult(result) { reportPaymentError(reason) }
        }
    }

    /**
     * Only raises the confirmation flag; cancelErrorReport sends the request.
     */
    fun requestCancelPaymentError() {
        cancelPaymentErrorConfirmation.flow.value = true
    }

    fun cancelErrorReport() {
        // The flag is lowered before the request, so the dialog closes even when the request
        // fails.
        removePaymentErrorDialog()
        viewModelScope.launch {
            val result = runCatching { useMobstranet { cancelErrorReportRequest() } }

            result.exceptionOrNull()?.let {
                analytics.onCancelPaymentError(it)
            }
            handleDetailsResult(result) { cancelErrorReport() }
        }
    }

    fun requestBookingCancellation() {
        cancelBookingConfirmation.flow.value = true
    }

    fun cancelBooking() {
        // As with the payment-error dialog, the confirmation closes before the request, whatever
        // its outcome.
        removeCancelBookingDialog()
        viewModelScope.launch {
            val result = runCatching { useMobstranet { cancelBookingRequest() } }

            result.exceptionOrNull()?.let {
                analytics.onCancelBooking(it)
            }
            handleDetailsResult(result) { cancelBooking() }
        }
    }

    fun removeCancelBookingDialog() {
        cancelBookingConfirmation.flow.value = false
    }

    fun removePaymentErrorDialog() {
        cancelPaymentErrorConfirmation.flow.value = false
    }

    /**
     * Patterns go through DateTimeFormatter.ofPattern, which uses the default locale for month and
     * am/pm text; without a pattern the ISO date-time form is used.
     */
    private fun LocalDateTime.format(pattern: String? = null): String =
        pattern?.let {
            format(DateTimeFormatter.ofPattern(pattern))
        } ?: format(DateTimeFormatter.ISO_DATE_TIME)

    fun onInfoClicked() {
        // Copies the benefits from the last published Details, or an empty list before any booking
        // has loaded.
        guruBenefitsBottomSheet.flow.value = (details.value as? Details)?.guruBenefits.orEmpty()
    }

    fun hideGuruBenefitsBottomSheet() {
        // Resets the sheet to the empty list the property starts with.
        guruBenefitsBottomSheet.flow.value = emptyList()
    }

    /**
     * Falls back to 0 before details are loaded, matching the default used in obtainDetails.
     */
    fun currentGuruLevel(): Int {
        return (details.value as? Details)?.guruLevel ?: 0
    }
}
