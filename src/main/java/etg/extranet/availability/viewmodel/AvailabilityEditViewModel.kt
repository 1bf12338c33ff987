/*
 * Backs a screen that edits availability for a set of dates of one room category. Per-date network
 * `Date` models are copied into mutable `AvailabilityDate` objects, and rate data is regrouped by
 * rate id and wrapped in `RateViewModel`s. User actions (rooms counter, open/close switch,
 * different-values dialog) change `availabilityDates` and then recompute the switch state and the
 * error properties. `updateAvailability` turns the current state back into `Date` models and sends
 * them in a coroutine, reporting the outcome through `error`, `isLoading` and
 * `isSuccessfulAvailabilityEditing`. Property initializers and `init` blocks run top to bottom, so
 * the rate maps must exist before the first `init` and `roomsCounter` only after it.
 */
package etg.extranet.availability.viewmodel

import androidx.lifecycle.viewModelScope

import etg.extranet.availability.OverbookingCardTitleFormatter
import etg.extranet.availability.RoomsCounter
import etg.extranet.availability.analytics.Answer
import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.formatter.DatesRangeFormatter
import etg.extranet.availability.formatter.DatesWithErrorsFormatter
import etg.extranet.availability.formatter.DifferentValuesDatesRangeFormatter
import etg.extranet.availability.model.AvailabilityDate
import etg.extranet.availability.model.AvailabilityDatesRange
import etg.extranet.availability.model.AvailabilityEditParameters
import etg.extranet.availability.model.AvailabilityRoomError
import etg.extranet.availability.model.ChildRate
import etg.extranet.availability.model.DatesOccupancyModel
import etg.extranet.availability.model.GlobalRestrictions
import etg.extranet.availability.model.OverbookingCard
import etg.extranet.availability.model.Rate
import etg.extranet.availability.model.RateActiveError
import etg.extranet.availability.model.RateInfoForDate
import etg.extranet.availability.model.RatePriceError
import etg.extranet.availability.model.RestrictionsModel
import etg.extranet.availability.state.OverbookingState
import etg.extranet.availability.state.SwitchState
import etg.extranet.availability.usecase.ExtractCategoryByIdUseCase
import etg.extranet.availability.usecase.ExtractCurrencyUseCase
import etg.extranet.availability.usecase.ExtractDateByLocalDateUseCase
import etg.extranet.availability.usecase.ExtractRatesInfoUseCase
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.network.auth.model.RoomCategory
import etg.extranet.network.availability.model.ChildRatePlan
import etg.extranet.network.availability.model.Date
import etg.extranet.network.availability.model.DatesOccupancy
import etg.extranet.network.availability.model.RateInfo
import etg.extranet.network.availability.model.RateInfoChildRatePlan
import etg.extranet.network.availability.model.RateInfoRestrictions
import etg.extranet.network.availability.model.RatePlan
import etg.extranet.network.availability.model.Restrictions
import etg.extranet.network.extensions.error
import etg.extranet.network.extensions.responseStatusCode
import etg.extranet.uikit.error.NetworkError

import io.ktor.client.plugins.ResponseException

import java.io.IOException
import java.math.BigDecimal
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Most derived state lives in `availabilityDates` and the property flows; the private recompute
 * methods must run after every change so that errors and the switch state stay in step.
 */
class AvailabilityEditViewModel(
    private val extractParametersUseCase: ExtractParametersUseCase,
    internal val analytics: AvailabilityAnalytics,
    internal val getObserveSettingUseCase: ObserveSettingUseCase,
) : ExtranetViewModel() {
    /**
     * A failure to extract parameters gives `null` instead of an exception, which leaves the date
     * list empty and the category id at 0.
     */
    internal val parameters = runCatching { extractParametersUseCase<AvailabilityEditParameters>() }.getOrNull()
    private val ratesInfo: List<RateInfo> = ExtractRatesInfoUseCase()
    private val changedSwitchStateDateRanges = mutableMapOf<AvailabilityDatesRange, Boolean>()
    /**
     * Each requested date is looked up, and a date that is not found gets a placeholder that is
     * closed and has zero rooms, zero bookings and no rate plans, so it still appears on the
     * screen and in the update request.
     */
    private var availabilityDateModels: List<Date> =
        parameters?.dates?.map { date ->
            ExtractDateByLocalDateUseCase(date)
                ?: Date(
                    date,
                    false,
                    isClosed = true,
                    availableRoomsCount = 0,
                    currentBookingsCount = 0,
                    dateStatus = "opened",
                    ratePlans = emptyList()
                )
        } ?: emptyList()
    /**
     * Filled only by `initAvailabilityDates` in the first `init` block; every edit, error check
     * and request is built from this list.
     */
    private val availabilityDates: MutableList<AvailabilityDate> = mutableListOf()

    /**
     * Counts placeholder dates too, since it is taken from the full model list.
     */
    val datesCount: Int = availabilityDateModels.size
    val error = property<NetworkError?>(null)
    val isTryingToUpdate = property(false)
    val isSuccessfulAvailabilityEditing = property(false)
    val isLoading = property(false)
    /**
     * With missing parameters the lookup is made with id 0.
     */
    val category: RoomCategory? = ExtractCategoryByIdUseCase(parameters?.categoryId ?: 0)
    val currency = ExtractCurrencyUseCase()
    val rateActiveError = property<RateActiveError?>(null)
    val ratePriceError = property<RatePriceError?>(null)
    val roomCountError = property<AvailabilityRoomError?>(null)
    /**
     * When this is `null`, `isOverBooking` never reports overbooking,
     * `isEmptyAllAllowedRoomsCount` is false for any non-empty list, and computed allowed counts
     * fall back to 0.
     */
    val maxCountRooms = category?.roomCount
    val switchState = property(SwitchState.CLOSED)
    val ratesViewModels: MutableList<RateViewModel> = mutableListOf()
    val isShouldShowDifferentValuesDialog = property(false)
    /**
     * Plan dates are sorted, then grouped by the formatter into months and runs; the lambda groups
     * month entries by year, writes each run as one day or "first-last", joins runs with ", ",
     * adds the full month name and then the year, and joins years with ". ". For example, days 1,
     * 2, 3 and 5 of March in one year give "1-3, 5 March" followed by that year. An empty date
     * list gives an empty string.
     */
    val dates = if (availabilityDateModels.isNotEmpty()) {
        DatesRangeFormatter(
            dates = availabilityDateModels.map { it.planDate }.sorted(),
            toStringFormatter = { datesGroupedByMonthWithYears ->
                val formatter = DateTimeFormatter.ofPattern("MMMM")
                datesGroupedByMonthWithYears
                    .entries
                    .groupBy { it.key.year }
                    .map { (year, datesGroupedByMonthWithRanges) ->
                        datesGroupedByMonthWithRanges.joinToString(", ") { (month, datesGroupedByRanges) ->
                            datesGroupedByRanges.joinToString(", ") { dates ->
                                if (dates.size == 1) dates.first().dayOfMonth.toString()
                                else "${dates.first().dayOfMonth}-${dates.last().dayOfMonth}"
                            } + " ${month.format(formatter)}"
                        } + " $year"
                    }
                    .joinToString(". ")
            }
        ).format()
    } else ""
    /**
     * Text listing the dates that have a non-blocking problem; kept empty while a blocking error
     * is set.
     */
    val datesWithErrors = property("")
    /**
     * Filled when the different-values dialog opens, so it reflects the dates at that moment.
     */
    val ranges = property(listOf<AvailabilityDatesRange>())
    val isNewRestrictionScreenEnabled = property(false)
    /**
     * These two maps are declared before the first `init` block because `initAvailabilityDates`
     * and `initRates` read them; declared later, they would still be unassigned when those calls
     * run.
     */
    private val ratesInfoByRateId = createRatesInfo()
    private val ratesChildInfo = createRatesChildInfo()

    /**
     * Dates are built first, because the switch state, the rooms counter and every error check
     * read them; `updateRoomsError` runs before `updateRatesError`, so the error-date text is
     * recomputed again once both kinds of error are known.
     */
    init {
        initAvailabilityDates()
        updateSwitchState()
        initRates()
        updateRoomsError()
        updateRatesError()
        updateErrorDate()
    }

    // Created after the dates are filled so the counter sees them
    private val roomsCounter = RoomsCounter(maxCountRooms, availabilityDates)

    /**
     * Runs after the first block, so the open-screen analytics sees the computed switch state and
     * errors; the observer runs on the IO dispatcher inside `viewModelScope` and is cancelled when
     * the view model is cleared.
     */
    init {
        trackOpenScreen()
        viewModelScope.launch(Dispatchers.IO) {
            observeNewRestrictionScreenEnabled(this@AvailabilityEditViewModel)
        }
    }

    /**
     * The value is a string; `isOverBooking` treats any value that contains "-" as not being a
     * single number.
     */
    fun availableRoomsCount() = roomsCounter.availableRoomsCount

    /**
     * Each change is logged with the new counter text, and the rooms error is then recomputed from
     * `availabilityDates`.
     */
    fun increaseCounter() {
        roomsCounter.increaseCount()
        analytics.onChangedRoomsForSaleCount(availableRoomsCount().value)
        updateRoomsError()
    }

    fun decreaseCounter() {
        roomsCounter.decreaseCount()
        analytics.onChangedRoomsForSaleCount(availableRoomsCount().value)
        updateRoomsError()
    }

    /**
     * Ranges are rebuilt every time the dialog opens, so they match the current open and closed
     * state of the dates.
     */
    fun onShowDifferentValuesDialog() {
        ranges.flow.value = getRanges()
        isShouldShowDifferentValuesDialog.flow.value = true
    }

    fun onHideDifferentValuesDialog() {
        isShouldShowDifferentValuesDialog.flow.value = false
    }

    /**
     * Pending range choices are applied first, so the recomputed switch state and the analytics
     * answer reflect them; the map is cleared at the end so the next dialog starts with no
     * choices.
     */
    fun onApplyDifferentValuesDialog() {
        changeStates()
        onHideDifferentValuesDialog()
        updateSwitchState()

        val answer = when (switchState.flow.value) {
            SwitchState.OPEN -> Answer.YES
            SwitchState.CLOSED -> Answer.NO
            SwitchState.DIFFERENT_VALUES -> Answer.MULTIPLE
        }
        analytics.onChangedAvailabilityForSale(answer)
        changedSwitchStateDateRanges.clear()
    }

    /**
     * A choice is only stored here, and a later call for the same range overwrites it; nothing
     * changes until `onApplyDifferentValuesDialog`, and hiding the dialog leaves stored choices in
     * place.
     */
    fun onChangedSwitchStateForAvailabilityDatesRange(
        availabilityDatesRange: AvailabilityDatesRange,
        isOpen: Boolean
    ) {
        changedSwitchStateDateRanges[availabilityDatesRange] = isOpen
    }

    /**
     * Every date is opened, so the switch becomes OPEN, or CLOSED when there are no dates, because
     * `getSwitchState` checks "all closed" first.
     */
    fun openSwitcher() {
        analytics.onChangedAvailabilityForSale(Answer.YES)
        availabilityDates.forEach { availabilityDate -> availabilityDate.isClosed = false }
        updateSwitchState()
    }

    /**
     * Every date is closed, so the switch state becomes CLOSED.
     */
    fun closeSwitcher() {
        analytics.onChangedAvailabilityForSale(Answer.NO)
        availabilityDates.forEach { availabilityDate -> availabilityDate.isClosed = true }
        updateSwitchState()
    }

    /**
     * Shows one number when all dates share a booking count, otherwise "min - max"; for example,
     * counts 2, 5 and 3 give "2 - 5". At least one date is needed, because on an empty list
     * `minOf` throws.
     */
    fun getCountActiveBooking(): String =
        if (isSimilarActiveBookingCount())
            "${availabilityDateModels.first().currentBookingsCount}"
        else "${availabilityDateModels.minOf { it.currentBookingsCount }} - ${availabilityDateModels.maxOf { it.currentBookingsCount }}"

    /**
     * True when every date's bookings equal the room count (for example 10 rooms and 10 bookings
     * everywhere), false when the room count is `null`, and true for an empty list.
     */
    fun isEmptyAllAllowedRoomsCount(): Boolean =
        availabilityDates.all { (maxCountRooms?.minus(it.currentBookingsCount)) == 0 }

    /**
     * Each date gets the room count minus its bookings (10 rooms and 3 bookings give 7, and no
     * room count gives 0), and the result is sent at once as the recommended overbooking choice.
     */
    fun applyAllowedRoomsCount() {
        availabilityDates.forEach {
            it.availableRoomsCount = (maxCountRooms?.minus(it.currentBookingsCount)) ?: 0
        }
        updateAvailability(true, OverbookingState.RECOMMENDED_STATE)
    }

    /**
     * For example, a counter of "4" with 10 rooms and one date holding 7 bookings gives 7 + 4 = 11
     * > 10, so the result is true. Every call also sends the result to analytics, and a counter
     * text that contains no "-" and is not an integer makes `toInt` throw.
     */
    fun isOverBooking(): Boolean {
        if (availableRoomsCount().value.contains("-"))
            return false
        return availabilityDates.any {
            maxCountRooms != null &&
                it.currentBookingsCount + availableRoomsCount().value.toInt() > maxCountRooms
        }.also {
            analytics.onEditRNAScreenSavedChanges(it)
        }
    }

    /**
     * Does nothing when there are no rates; otherwise it sets the progress flags and sends the
     * request in `viewModelScope`.
     */
    fun updateAvailability(
        isOverBooking: Boolean = false,
        overbookingState: OverbookingState? = null
    ) {
        if (ratesViewModels.isEmpty()) return

        // The request is built synchronously, so it captures the state at the moment of the call
        // even if the user edits afterwards.
        val dates = prepareDatesForUpdate()
        isTryingToUpdate.flow.value = true
        isLoading.flow.value = true
        viewModelScope.launch {
            val result = runCatching {
                // The block's receiver from `useMobstranet` is passed on as the service.
                useMobstranet {
                    updateAvailabilityOnService(
                        service = this,
                        model = this@AvailabilityEditViewModel,
                        dates = dates,
                        isOverBooking = isOverBooking,
                        overbookingState = overbookingState
                    )
                }
            }
            result.onSuccess {
                isSuccessfulAvailabilityEditing.flow.value = true
            }
            // HTTP responses, connection failures and any other throwable each map to a different
            // `NetworkError` in `error`; success leaves `error` as it was.
            when (val throwable = result.exceptionOrNull()) {
                is ResponseException -> handleHttpError(throwable)
                is IOException -> handleConnectionError()
                null -> Unit
                else -> handleOtherError(throwable)
            }
            // On failure, a call that came from the overbooking screen also reports which button
            // was used, based on `overbookingState`.
            result.exceptionOrNull()?.let { throwable ->
                analytics.onEditRNAScreenSavedChanges(false, throwable)
                if (isOverBooking) {
                    if (overbookingState == OverbookingState.RECOMMENDED_STATE) {
                        analytics.onOverbookingScreenSetRecommendedCountClicked(throwable)
                    } else {
                        analytics.onOverbookingScreenSetMyCountClicked(throwable)
                    }
                }
                Timber.e(throwable)
            }
            // Reset after both success and failure, because `runCatching` keeps the failure inside
            // the coroutine.
            isTryingToUpdate.flow.value = false
            isLoading.flow.value = false
        }
    }

    /**
     * Clears the success flag, so a later success is seen as a new change of value.
     */
    fun changeAvailabilityEditing() {
        isSuccessfulAvailabilityEditing.flow.value = false
    }

    fun trackOverbookingScreenOpened() {
        analytics.onOverbookingScreenOpened()
    }

    fun onRemoveError() {
        error.flow.value = null
    }

    /**
     * Only the "all empty" variants block; the "some empty" variants only feed the error-date
     * text.
     */
    fun hasBlockedError(): Boolean {
        return rateActiveError.flow.value == RateActiveError.ALL_ACTIVE_RATES_EMPTY ||
            ratePriceError.flow.value == RatePriceError.ALL_PRICES_EMPTY ||
            roomCountError.flow.value == AvailabilityRoomError.ALL_AVAILABLE_ROOMS_EMPTY
    }

    /**
     * One card for each distinct booking count, in the order that count first appears among the
     * dates; for example, with 10 rooms, bookings 3, 3 and 5 give two cards offering 7 and 5
     * rooms.
     */
    fun getOverbookingCards(): List<OverbookingCard> =
        availabilityDates
            .groupBy { it.currentBookingsCount }
            .map { availabilityDatesGroupedByCurrentBookingCount ->
                OverbookingCard(
                    title = OverbookingCardTitleFormatter.getTitleOverbookingCard(
                        availabilityDatesGroupedByCurrentBookingCount
                    ),
                    currentBookingsCount = availabilityDatesGroupedByCurrentBookingCount.key,
                    availableToBooking = maxCountRooms?.minus(availabilityDatesGroupedByCurrentBookingCount.key) ?: 0
                )
            }

    /**
     * Here the first answer is YES when every date is closed, the reverse of the mapping used when
     * the dialog is applied; each error answer is YES only for its "all empty" variant.
     */
    private fun trackOpenScreen() {
        val answer = when (switchState.flow.value) {
            SwitchState.OPEN -> Answer.NO
            SwitchState.CLOSED -> Answer.YES
            SwitchState.DIFFERENT_VALUES -> Answer.MULTIPLE
        }
        analytics.onEditRNAScreenOpened(
            answer,
            if (ratePriceError.flow.value == RatePriceError.ALL_PRICES_EMPTY) Answer.YES else Answer.NO,
            if (rateActiveError.flow.value == RateActiveError.ALL_ACTIVE_RATES_EMPTY) Answer.YES else Answer.NO,
            if (roomCountError.flow.value == AvailabilityRoomError.ALL_AVAILABLE_ROOMS_EMPTY) Answer.YES else Answer.NO
        )
    }

    private fun handleOtherError(throwable: Throwable) {
        error.flow.value = NetworkError.OtherError(throwable.message.orEmpty())
    }

    private fun handleConnectionError() {
        error.flow.value = NetworkError.NoConnection
    }

    /**
     * Uses the error body from the response when it can be read; otherwise it falls back to
     * `OtherError` with the exception message.
     */
    private suspend fun handleHttpError(exception: ResponseException) {
        error.flow.value = exception.error()?.let {
            NetworkError.SomethingGoesWrong(
                exception.responseStatusCode,
                it.code,
                it.message
            )
        } ?: NetworkError.OtherError(exception.message.orEmpty())
    }

    /**
     * Placeholder dates are sent as well, and each date carries only the rate plans built from its
     * own rate entries.
     */
    private fun prepareDatesForUpdate() = availabilityDates.map { availabilityDate ->
        Date(
            availabilityDate.date,
            availabilityDate.hasRestrictions,
            isClosed = availabilityDate.isClosed,
            availableRoomsCount = availabilityDate.availableRoomsCount,
            currentBookingsCount = availabilityDate.currentBookingsCount,
            dateStatus = availabilityDate.dateStatus.value,
            ratePlans = getRatePlans(availabilityDate)
        )
    }

    /**
     * Boolean restrictions default to false. A missing stay limit is sent as 0 while the new
     * restriction screen is off and as `null` while it is on; advance and last-minute values are
     * passed through as they are.
     */
    private fun getRatePlans(availabilityDate: AvailabilityDate) =
        availabilityDate.ratesInfo
            .filter { it.date == availabilityDate.date }
            .map { rateInfo ->
                RatePlan(
                    ratePlanId = rateInfo.rateId,
                    enabled = rateInfo.enabled,
                    occupancies = rateInfo.occupancies.map { datesOccupancyModel ->
                        DatesOccupancy(
                            barPrice = datesOccupancyModel.barPrice.toString(),
                            occupancy = datesOccupancyModel.occupancy
                        )
                    },
                    restrictions = Restrictions(
                        closedOnArrival = rateInfo.restrictions?.closedOnArrival ?: false,
                        closedOnDeparture = rateInfo.restrictions?.closedOnDeparture ?: false,
                        maxStayArrival = rateInfo.restrictions?.maxStayArrival
                            ?: (0.takeIf { !isNewRestrictionScreenEnabled.flow.value }),
                        maxStayThrough = rateInfo.restrictions?.maxStayThrough
                            ?: (0.takeIf { !isNewRestrictionScreenEnabled.flow.value }),
                        minStayArrival = rateInfo.restrictions?.minStayArrival
                            ?: (0.takeIf { !isNewRestrictionScreenEnabled.flow.value }),
                        minStayThrough = rateInfo.restrictions?.minStayThrough
                            ?: (0.takeIf { !isNewRestrictionScreenEnabled.flow.value }),
                        advance = rateInfo.restrictions?.localAdvance,
                        lastMinute = rateInfo.restrictions?.localLastMinute
                    ),
                    childRatePlans = getChildRatePlans(rateInfo)
                )
            }

    /**
     * Gives an empty list when the parent has no child entries; stay limits use the same
     * 0-or-`null` rule as the parent plans.
     */
    private fun getChildRatePlans(
        rateInfo: RateInfoForDate
    ): List<ChildRatePlan> {
        // Child plans are looked up in ratesChildInfo and limited to this entry's date.
        // For each child id only the first entry is kept, so each parent gets one plan per child
        // id.
        return ratesChildInfo[rateInfo.rateId]?.let { ratesForChilds ->
            ratesForChilds.groupBy { rateForChild -> rateForChild.rateId }.flatMap { (_, childRatesInfoForChild) ->
                childRatesInfoForChild.filter { it.date == rateInfo.date }.distinctBy { it.rateId }.map { rateInfoForDate ->
                    ChildRatePlan(
                        enabled = rateInfoForDate.enabled,
                        childRatePlanId = rateInfoForDate.rateId,
                        restrictions = Restrictions(
                            closedOnArrival = rateInfoForDate.restrictions?.closedOnArrival
                                ?: false,
                            closedOnDeparture = rateInfoForDate.restrictions?.closedOnDeparture
                                ?: false,
                            maxStayArrival = rateInfoForDate.restrictions?.maxStayArrival
                                ?: (0.takeIf { !isNewRestrictionScreenEnabled.flow.value }),
                            maxStayThrough = rateInfoForDate.restrictions?.maxStayThrough
                                ?: (0.takeIf { !isNewRestrictionScreenEnabled.flow.value }),
                            minStayArrival = rateInfoForDate.restrictions?.minStayArrival
                                ?: (0.takeIf { !isNewRestrictionScreenEnabled.flow.value }),
                            minStayThrough = rateInfoForDate.restrictions?.minStayThrough
                                ?: (0.takeIf { !isNewRestrictionScreenEnabled.flow.value }),
                            advance = rateInfoForDate.restrictions?.localAdvance,
                            lastMinute = rateInfoForDate.restrictions?.localLastMinute
                        )
                    )
                }
            }
        } ?: emptyList()
    }

    /**
     * Flattens every date's rate plans into one entry per plan and date, then groups the entries
     * by plan id, keeping the order in which ids first appear; for example, two dates that both
     * have plans 7 and 9 give `{7: [d1, d2], 9: [d1, d2]}`. Price strings go through
     * `toBigDecimal`, which throws on text that is not a number.
     */
    private fun createRatesInfo(): Map<Int, List<RateInfoForDate>> =
        availabilityDateModels.flatMap { dateModel ->
            dateModel.ratePlans.map { ratePlan ->
                RateInfoForDate(
                    rateId = ratePlan.ratePlanId,
                    date = dateModel.planDate,
                    enabled = ratePlan.enabled,
                    restrictions = RestrictionsModel(
                        closedOnArrival = ratePlan.restrictions?.closedOnArrival ?: false,
                        closedOnDeparture = ratePlan.restrictions?.closedOnDeparture ?: false,
                        maxStayArrival = ratePlan.restrictions?.maxStayArrival,
                        maxStayThrough = ratePlan.restrictions?.maxStayThrough,
                        minStayArrival = ratePlan.restrictions?.minStayArrival,
                        minStayThrough = ratePlan.restrictions?.minStayThrough,
                        localLastMinute = ratePlan.restrictions?.lastMinute,
                        localAdvance = ratePlan.restrictions?.advance
                    ),
                    occupancies = ratePlan.occupancies.map {
                        DatesOccupancyModel(
                            it.barPrice.toBigDecimal(),
                            it.occupancy
                        )
                    }
                )
            }
        }.groupBy { rateInfoForDate -> rateInfoForDate.rateId }

    /**
     * True only when there is exactly one distinct count, so it is false for an empty list.
     */
    private fun isSimilarActiveBookingCount(): Boolean =
        availabilityDateModels.map { it.currentBookingsCount }.distinct().count() == 1

    /**
     * False for an empty list.
     */
    private fun isEmptySomeAvailabilityRoomsCount() =
        availabilityDates.any { it.availableRoomsCount == 0 }

    /**
     * True for an empty list, so having no dates counts as "all rooms empty".
     */
    private fun isEmptyAllAvailabilityRoomsCount() =
        availabilityDates.all { it.availableRoomsCount == 0 }

    /**
     * Each date receives the parent and child rate entries whose date matches its plan date, taken
     * from every rate id, so later per-date checks and the request need no further lookups.
     */
    private fun initAvailabilityDates() {
        availabilityDateModels.forEach {
            availabilityDates.add(
                AvailabilityDate(
                    date = it.planDate,
                    hasRestrictions = it.hasRestrictions,
                    isClosed = it.isClosed,
                    availableRoomsCount = it.availableRoomsCount,
                    currentBookingsCount = it.currentBookingsCount,
                    dateStatus = it.status,
                    ratesInfo = ratesInfoByRateId.values.flatMap { rateInfoForDates ->
                        rateInfoForDates.filter { rateInfoForDate -> rateInfoForDate.date == it.planDate }
                    },
                    childRatesInfo = ratesChildInfo.values.flatMap { rateInfoChildDates ->
                        rateInfoChildDates.filter { rateInfoChildDate -> rateInfoChildDate.date == it.planDate }
                    }
                )
            )
        }
    }

    /**
     * A date is listed when it has no active tariffs, no prices or no available rooms; nothing is
     * listed while there are no dates or while a blocking error is set.
     */
    private fun updateErrorDate() {
        if (availabilityDates.isNotEmpty() && !hasBlockedError()) {
            val errorDates =
                availabilityDates.filter { it.isEmptyActiveTariffs() || it.isEmptyPrices() || it.isEmptyAvailableRooms() }

            if (errorDates.isEmpty()) datesWithErrors.flow.value = ""
            else datesWithErrors.flow.value =
                DatesWithErrorsFormatter.formatDatesWithDifferentErrors(errorDates)
        } else datesWithErrors.flow.value = ""
    }

    /**
     * Each stored choice is passed to its range's own open or close method.
     */
    private fun changeStates() {
        changedSwitchStateDateRanges.forEach { (availabilityDateRange, state) ->
            if (state) availabilityDateRange.openRange() else availabilityDateRange.closeRange()
        }
    }

    /**
     * Dates are sorted by date before ranges are built, because the order of the list changes as
     * dates are edited.
     */
    private fun getRanges(): List<AvailabilityDatesRange> = if (availabilityDates.isNotEmpty()) {
        DifferentValuesDatesRangeFormatter(availabilityDates.sortedWith { o1, o2 ->
            o1.date.compareTo(
                (o2.date)
            )
        }).getAvailabilityRanges()
    } else emptyList()

    private fun updateSwitchState() {
        switchState.flow.value = getSwitchState()
    }

    /**
     * With no dates, `all` is true first, so the result is CLOSED.
     */
    private fun getSwitchState(): SwitchState {
        return when {
            availabilityDates.all { it.isClosed } -> SwitchState.CLOSED
            availabilityDates.none { it.isClosed } -> SwitchState.OPEN
            else -> SwitchState.DIFFERENT_VALUES
        }
    }

    /**
     * This is also the callback given to every `RateViewModel`, so any rate change comes back here
     * and then refreshes the date text and the switch state.
     */
    private fun updateRatesError() {
        val rates = ratesViewModels.map { it.rate }
        val childRates = rates.flatMap { it.childRates }

        // ALL needs every parent and child rate to have no enabled entry on any date. SOME needs
        // some date where no parent entry is enabled and some date (which may be a different one)
        // where no child entry is enabled, so without child rates SOME is never set.
        rateActiveError.flow.value = when {
            isEmptyAllActiveRates(rates, childRates) -> RateActiveError.ALL_ACTIVE_RATES_EMPTY
            isEmptySomeActiveRates(rates) && isEmptySomeActiveChildRates(childRates) -> RateActiveError.SOME_ACTIVE_RATES_EMPTY
            else -> null
        }

        // For example, if two rates each have one entry without prices, the result is ALL; if only
        // one rate has such an entry, the result is SOME.
        ratePriceError.flow.value = when {
            isEmptyAllPrices(rates) -> RatePriceError.ALL_PRICES_EMPTY
            isEmptySomePrices(rates) -> RatePriceError.SOME_PRICES_EMPTY
            else -> null
        }

        updateErrorDate()
        updateSwitchState()
    }

    private fun isEmptySomeActiveRates(rates: List<Rate>): Boolean =
        rates.flatMap { it.ratesInfo }
            .groupBy { it.date }
            .any { (_, datesInfo) -> datesInfo.none { it.enabled } }

    private fun isEmptySomeActiveChildRates(rates: List<ChildRate>): Boolean =
        rates.flatMap { it.ratesInfo }
            .groupBy { it.date }
            .any { (_, datesInfo) -> datesInfo.none { it.enabled } }

    private fun isEmptyAllActiveRates(
        rates: List<Rate>,
        childRates: List<ChildRate>
    ): Boolean {
        return rates.all { rate -> rate.ratesInfo.none { it.enabled } } &&
            childRates.all { rate -> rate.ratesInfo.none { it.enabled } }
    }

    private fun isEmptySomePrices(rates: List<Rate>): Boolean {
        return rates.any { rate -> rate.ratesInfo.any { it.isNotPrices() } }
    }

    private fun isEmptyAllPrices(rates: List<Rate>): Boolean =
        rates.all { rate -> rate.ratesInfo.all { it.isNotPrices() } }

    /**
     * Mutually exclusive: ALL is checked first, so SOME is set only when some dates still have
     * rooms.
     */
    private fun updateRoomsError() {
        roomCountError.flow.value = when {
            isEmptyAllAvailabilityRoomsCount() -> AvailabilityRoomError.ALL_AVAILABLE_ROOMS_EMPTY
            isEmptySomeAvailabilityRoomsCount() -> AvailabilityRoomError.SOME_AVAILABLE_ROOMS_EMPTY
            else -> null
        }

        updateErrorDate()
        updateSwitchState()
    }

    /**
     * Each rate view model gets a callback that runs `updateRatesError`, which keeps the rate
     * errors current after edits made inside a rate.
     */
    private fun initRates() {
        ratesViewModels.addAll(
            createRates(ratesChildInfo).map { rate ->
                RateViewModelFactory.createRateViewModel(rate, { updateRatesError() }, analytics)
            }
        )
    }

    /**
     * One `Rate` per parent plan id. Titles, discounts and global restrictions come from the
     * matching `RateInfo` and its child plans; a missing match gives an empty title and `null`
     * values. Child entries are grouped by child id.
     */
    private fun createRates(ratesChildInfo: Map<Int?, List<RateInfoForDate>>): List<Rate> =
        ratesInfoByRateId.map { (rateId, rateInfoForDates) ->
            val parentRate = getRateByRateId(rateId)
            Rate(
                rateId = rateId,
                rateTitle = parentRate?.name.orEmpty(),
                ratesInfo = rateInfoForDates,
                childRates = ratesChildInfo[rateId]?.groupBy { it.rateId }?.map { (childId, childRatesInfo) ->
                    ChildRate(
                        rateId = childId,
                        rateTitle = getChildRateTitle(parentRate, childId),
                        ratesInfo = childRatesInfo,
                        discount = getDiscount(parentRate, childId),
                        discountUnit = getDiscountUnit(parentRate, childId),
                        currency = currency,
                        childRestrictions = createGlobalRestrictions(
                            getChildRatePlan(
                                parentRate,
                                childId
                            )?.restrictions
                        )
                    )
                } ?: emptyList(),
                globalRateRestrictions = createGlobalRestrictions(parentRate?.restrictions)
            )
        }

    private fun createGlobalRestrictions(restrictions: RateInfoRestrictions?) =
        GlobalRestrictions(
            globalLastMinute = restrictions?.lastMinute,
            globalAdvance = restrictions?.advance,
            minGlobalStayArrival = restrictions?.minStayArrival,
            maxGlobalStayArrival = restrictions?.maxStayArrival,
            minGlobalStayThrough = restrictions?.minStayThrough,
            maxGlobalStayThrough = restrictions?.maxStayThrough
        )

    /**
     * Child entries are keyed by their parent plan id; last-minute and advance values take the
     * parent plan's restriction first and fall back to the child's own.
     */
    private fun createRatesChildInfo(): Map<Int?, List<RateInfoForDate>> =
        availabilityDateModels.flatMap { dateModel ->
            dateModel.ratePlans.flatMap { ratePlan ->
                ratePlan.childRatePlans.map { childRatePlan ->
                    RateInfoForDate(
                        rateId = childRatePlan.childRatePlanId,
                        parentRateId = ratePlan.ratePlanId,
                        date = dateModel.planDate,
                        enabled = childRatePlan.enabled,
                        restrictions = RestrictionsModel(
                            closedOnArrival = childRatePlan.restrictions?.closedOnArrival ?: false,
                            closedOnDeparture = childRatePlan.restrictions?.closedOnDeparture
                                ?: false,
                            maxStayArrival = childRatePlan.restrictions?.maxStayArrival,
                            maxStayThrough = childRatePlan.restrictions?.maxStayThrough,
                            minStayArrival = childRatePlan.restrictions?.minStayArrival,
                            minStayThrough = childRatePlan.restrictions?.minStayThrough,
                            localLastMinute = ratePlan.restrictions?.lastMinute
                                ?: childRatePlan.restrictions?.lastMinute,
                            localAdvance = ratePlan.restrictions?.advance
                                ?: childRatePlan.restrictions?.advance
                        ),
                        occupancies = childRatePlan.occupancies.map {
                            DatesOccupancyModel(
                                barPrice = it.barPrice.toBigDecimal(),
                                occupancy = it.occupancy
                            )
                        }
                    )
                }
            }
        }.groupBy { it.parentRateId }

    private fun getDiscountUnit(
        parentRate: RateInfo?,
        childRateId: Int
    ): Int? = getChildRatePlan(parentRate, childRateId)?.discountUnit

    private fun getDiscount(
        parentRate: RateInfo?,
        childRateId: Int
    ): BigDecimal? = getChildRatePlan(parentRate, childRateId)?.discount

    private fun getChildRateTitle(
        parentRate: RateInfo?,
        childRateId: Int
    ): String = getChildRatePlan(parentRate, childRateId)?.name.orEmpty()

    /**
     * Returns `null` when the parent is missing or has no child plan with that id; when several
     * match, the first one wins.
     */
    private fun getChildRatePlan(
        parentRate: RateInfo?,
        childRateId: Int
    ): RateInfoChildRatePlan? =
        parentRate?.childRatePlans?.firstOrNull { it.ratePlanId == childRateId }

    /**
     * Returns the first `RateInfo` with this plan id, or `null` when there is none.
     */
    private fun getRateByRateId(rateId: Int): RateInfo? =
        ratesInfo.firstOrNull { it.ratePlanId == rateId }
}
