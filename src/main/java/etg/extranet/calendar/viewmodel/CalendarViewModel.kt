/*
 * Holds the calendar screen state for one hotel and room category, read from screen parameters
 * once at construction. Paging of months is built on demand by updateDates, which logs the screen
 * opening, clears the in-memory availability and replaces dates with a new pager. Selection, clear
 * and feature-flag values are exposed as properties that the UI writes and observes. The error
 * message is the repository's own holder, shared rather than copied.
 */
package etg.extranet.calendar.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import etg.extranet.calendar.AvailabilityRepository
import etg.extranet.calendar.DatesPagingSource
import etg.extranet.calendar.analytics.CalendarAnalytics
import etg.extranet.calendar.model.CalendarParameters
import etg.extranet.calendar.model.MonthForCalendar
import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.network.auth.model.Hotel
import etg.extranet.network.auth.model.RoomCategory
import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.user.HotelsRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Page size and initial load size for the pager, in MonthForCalendar items.
 */
private const val PAGE_SIZE = 12

class CalendarViewModel internal constructor(
    private val hotelsRepository: HotelsRepository,
    private val extractParametersUseCase: ExtractParametersUseCase,
    private val availabilityRepository: AvailabilityRepository,
    private val availabilityInMemoryRepository: AvailabilityInMemoryRepository,
    private val analytics: CalendarAnalytics,
    private val getObserveSettingUseCase: ObserveSettingUseCase,
) : ExtranetViewModel() {

    /**
     * Any exception during extraction gives null, so hotelId and categoryId fall back to 0 and
     * createPager returns null.
     */
    private val parameters: CalendarParameters? = runCatching {
        extractParametersUseCase(CalendarParameters::class)
    }.getOrNull()

    val hotelId: Int = parameters?.hotelId ?: 0
    /**
     * Runs even when hotelId fell back to 0, so the lookup is then made with 0.
     */
    val hotel: Hotel? = hotelId.let {
        hotelsRepository.getHotelOrder(it)
    }

    val categoryId: Int
    val category: RoomCategory?

    var dates: Flow<PagingData<MonthForCalendar>>? = null
        private set

    val isDateSelected = property(false)
    val isClearSelectedDates = property(false)
    val isNewRestrictionEnabled = property(false)
    val errorMessage = availabilityRepository.errorMessage

    init {
        categoryId = parameters?.categoryId ?: 0
        // Matches on parameters?.categoryId, not the 0 fallback; it stays null when there is no
        // hotel, no matching id, or the lookup throws.
        category = runCatching {
            hotel?.roomCategories
                ?.find { it.id == parameters?.categoryId }
        }.getOrNull()
        // Collects for the life of viewModelScope, copying each emitted setting value into
        // isNewRestrictionEnabled.
        viewModelScope.launch(Dispatchers.IO) {
            val isComplete = LiveSettings.isNewRestrictionScreenEnabled()
            getObserveSettingUseCase.invoke(isComplete).collect {
                isNewRestrictionEnabled.flow.value = it
            }
        }
    }

    private fun createPager(): Flow<PagingData<MonthForCalendar>>? {
        // Returns null without parameters. The source is a factory lambda, so Pager builds a fresh
        // DatesPagingSource each time the previous one is invalidated.
        return parameters?.let { params ->
            val source = {
                DatesPagingSource(
                    params.hotelId,
                    params.categoryId.toString(),
                    availabilityRepository,
                    analytics,
                )
            }

            // initialLoadSize is set explicitly because PagingConfig otherwise defaults it to
            // three times the page size; cachedIn keeps loaded pages in viewModelScope across
            // re-collection.
            Pager(
                config = PagingConfig(
                    PAGE_SIZE,
                    initialLoadSize = PAGE_SIZE,
                ),
                pagingSourceFactory = source,
            ).flow
                .cachedIn(viewModelScope)
        }
    }

    fun onDatesClear(isClearDates: Boolean) {
        isClearSelectedDates.flow.value = isClearDates
    }

    fun onDateSelected(isSelected: Boolean) {
        isDateSelected.flow.value = isSelected
    }

    fun onRemoveError() {
        // The holder belongs to availabilityRepository, so the cleared value is seen by every
        // observer of that repository's error message.
        errorMessage.value = null
    }

    fun shouldShowLegendDialog(): Boolean {
        // Calls onFirstStart before returning true, letting the repository record that the legend
        // has been shown.
        return if (availabilityRepository.isFirstLaunch()) {
            availabilityRepository.onFirstStart()
            true
        } else {
            false
        }
    }

    fun trackLegendScreenOpened() {
        analytics.onLegendScreenOpened()
    }

    fun trackResetSelectedDates() {
        analytics.onResetSelectedDates()
    }

    fun onClearInMemoryDates() {
        availabilityInMemoryRepository.clear()
    }

    /**
     * Each call assigns a new flow to dates, so a UI still collecting the old flow must read dates
     * again to see the new pages.
     */
    fun updateDates() {
        analytics.onCalendarScreenOpened(hotelId, categoryId)
        onClearInMemoryDates()
        dates = createPager()
    }
}
