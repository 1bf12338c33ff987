/*
 * Holds the state and actions behind a paged, filterable list of hotel bookings. User actions such
 * as picking a preset, status, payment type, dates, search text or sorting become calls to
 * filter-setting use cases inside viewModelScope. Observed filter and sorting flows then drive UI
 * state and analytics events. Bookings come from a Paging 3 pager whose data source receives this
 * view model, and date header items are inserted between neighbouring bookings. The selected
 * preset is kept as an index into presetList, where 0 means All, and most manual filter changes
 * first drop any active preset back to defaults.
 */
package etg.extranet.booking.list.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import etg.extranet.booking.list.analytics.BookingListAnalytics
import etg.extranet.booking.list.entity.BookingListItem
import etg.extranet.booking.list.entity.Filter
import etg.extranet.booking.list.entity.FilterPreset
import etg.extranet.booking.list.entity.FilterSettings
import etg.extranet.booking.list.ui.Toolbar
import etg.extranet.booking.list.usecase.ApplyFilterDefaultsUseCase
import etg.extranet.booking.list.usecase.BookingsDataSource
import etg.extranet.booking.list.usecase.DateSectorCreator
import etg.extranet.booking.list.usecase.DatesInteractor
import etg.extranet.booking.list.usecase.GetUserHotelsFlowUseCase
import etg.extranet.booking.list.usecase.ObserveBookingListErrorsUseCase
import etg.extranet.booking.list.usecase.ObserveFiltersChangingUseCase
import etg.extranet.booking.list.usecase.ObserveInitialBookingsLoadingUseCase
import etg.extranet.booking.list.usecase.ObserveSortingFilterChangingUseCase
import etg.extranet.booking.list.usecase.SetCheckInFilterUseCase
import etg.extranet.booking.list.usecase.SetCheckOutFilterUseCase
import etg.extranet.booking.list.usecase.SetCreatedAtFilterUseCase
import etg.extranet.booking.list.usecase.SetHotelsFilterUseCase
import etg.extranet.booking.list.usecase.SetInitialBookingsLoadedUseCase
import etg.extranet.booking.list.usecase.SetPaymentFilterUseCase
import etg.extranet.booking.list.usecase.SetSearchFilterUseCase
import etg.extranet.booking.list.usecase.SetSortingFilterUseCase
import etg.extranet.booking.list.usecase.SetStatusFilterUseCase
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.Hotel
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import etg.extranet.notification.chat.usecase.ObservePushesCountUseCase
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.velbetor.language.LanguageManager
import ru.velbetor.language.model.Language

/**
 * The internal members are visible across the module, including to the helpers this class passes
 * itself to, BookingsDataSource and UpdateFiltersUiFlow.
 */
class BookingListViewModel(
    private val observeFiltersChangingUseCase: ObserveFiltersChangingUseCase,
    private val datesInteractor: DatesInteractor,
    internal val dateSectorCreator: DateSectorCreator,
    private val analytics: BookingListAnalytics,
    internal val getObserveSettingUseCase: ObserveSettingUseCase,
    internal val languageManager: LanguageManager
) : ExtranetViewModel() {

    /**
     * Index of the selected preset in presetList; 0 is All, which resetPreset and clearFilters
     * treat as no preset being active.
     */
    val presetSelectedTab = property(0)

    //====================================== start analytics====================================

    internal var initialLanguage: Language = languageManager.currentLanguage

    //====================================== end analytics====================================


    //====================================== start Push====================================

    val notificationCount: StateFlow<Map<String, Long>> = ObservePushesCountUseCase()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    //====================================== end Push====================================


    //====================================== start Toolbar====================================

    internal val toolbar = property(Toolbar())

    //====================================== end Toolbar====================================


    //====================================== start Filters====================================

    val searchRequest = property<String?>(null)

    /**
     * The onEach side effects sit after stateIn, so they run for each collector of filters, and
     * only while something collects it, rather than once on the shared upstream. The initial null
     * marks isFiltersApplied false and sends no analytics.
     */
    val filters = updateFiltersUi()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
        .onEach { filters ->
            isFiltersApplied.flow.value = filters?.any { it.applied } ?: false
            filters?.also { sendFilterAnalytics(it) }
        }

    /**
     * True when at least one filter in the latest list has applied set; written only from the
     * filters collector above.
     */
    val isFiltersApplied = property(false)

    /**
     * Same pattern as filters: analytics fire per collector, and the initial null is skipped.
     */
    val sortingFilter = ObserveSortingFilterChangingUseCase()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
        .onEach { sorting ->
            if (sorting != null) analytics.onSortingApplied(sorting)
        }

    /**
     * The hotel, status, payment, sorting and date handlers clear this back to null after their
     * use case runs, as does dismissFilterSettings.
     */
    val requestFilterSettings = property<FilterSettings?>(null)

    /**
     * Order matters: presetSelectedTab and onPresetChosen use positions in this list, and index 0
     * must stay All for resetPreset and clearFilters.
     */
    val presetList = listOf(
        FilterPreset.All,
        FilterPreset.Current,
        FilterPreset.Upcoming,
        FilterPreset.Past,
        FilterPreset.Canceled,
        FilterPreset.NoShow
    )

    //====================================== end Filters============================================

    //====================================== start Bookings============================================

    val errorMessage = ObserveBookingListErrorsUseCase()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * A var, so other code can swap in a fresh flow from createBookingPager; the first one is
     * built during construction.
     */
    var bookings: Flow<PagingData<BookingListItem>> = createBookingPager()

    /**
     * Pages load ten items at a time, ten on the first load too, and the next page is requested
     * within five items of the loaded end. The factory builds a new BookingsDataSource on every
     * invalidation. insertSeparators hands dateSectorCreator each neighbouring pair, with null
     * before the first and after the last item. Separators are added before cachedIn, so cached
     * pages already carry the headers.
     */
    internal fun createBookingPager(): Flow<PagingData<BookingListItem>> = Pager(
        config = PagingConfig(
            pageSize = 10,
            prefetchDistance = 5,
            initialLoadSize = 10
        ),
        pagingSourceFactory = { BookingsDataSource(analytics, datesInteractor, this) }
    ).flow.map { pagingData ->
        // Date sector headers between bookings
        pagingData.insertSeparators { before: BookingListItem.Booking?, after: BookingListItem.Booking? ->
            dateSectorCreator.map(before, after)
        }
    }.cachedIn(viewModelScope)

    /**
     * Reports only filters with applied set; an empty or all-unapplied list sends nothing.
     */
    private fun sendFilterAnalytics(filters: List<Filter>) {
        val applied = filters.filter { it.applied }
        if (applied.isNotEmpty()) analytics.onFiltersApplied(applied)
    }

    /**
     * Combines the raw filter-change flow with this view model; filters shares the result eagerly.
     */
    private fun updateFiltersUi(): Flow<List<Filter>> =
        UpdateFiltersUiFlow(observeFiltersChangingUseCase(), this)

    /**
     * Starts as false; onCleared calls SetInitialBookingsLoadedUseCase with false.
     */
    val isInitialBookingsLoaded = ObserveInitialBookingsLoadingUseCase().stateIn(
        viewModelScope, SharingStarted.Eagerly, false
    )

    /**
     * Unlike the status, payment and date handlers, this leaves the selected preset in place; a
     * null hotel goes straight to the use case.
     */
    fun onHotelsFiltersChanged(hotel: Hotel?) {
        viewModelScope.launch {
            SetHotelsFilterUseCase(hotel)
            requestFilterSettings.flow.value = null
        }
    }

    /**
     * resetPreset must run before the new status is set, because it applies defaults that would
     * otherwise wipe the status just chosen.
     */
    fun onStatusFilterChanged(bookingStatus: BookingStatus?) {
        viewModelScope.launch {
            resetPreset()
            SetStatusFilterUseCase(bookingStatus)
            requestFilterSettings.flow.value = null
        }
    }

    fun dismissFilterSettings() {
        requestFilterSettings.flow.value = null
    }

    /**
     * Same order as the status handler; a null payment model is passed on unchanged.
     */
    fun onPaymentTypeChanged(paymentModel: PaymentModel?) {
        viewModelScope.launch {
            resetPreset()
            SetPaymentFilterUseCase(paymentModel)
            requestFilterSettings.flow.value = null
        }
    }

    /**
     * A null search text becomes an empty string for both analytics and the filter, and analytics
     * is sent first.
     */
    fun onSearchInputDone() {
        viewModelScope.launch {
            analytics.onSearchPerformed(query = searchRequest.flow.value.orEmpty())
            SetSearchFilterUseCase(searchRequest.flow.value.orEmpty())
        }
    }

    /**
     * Only stores the typed text; the booking filter changes on onSearchInputDone.
     */
    fun updateSearch(text: String) {
        searchRequest.flow.value = text
    }

    /**
     * Sorting leaves the selected preset in place.
     */
    fun onSortingChanged(sortingDirection: SortingDirection, orderBy: OrderBy) {
        viewModelScope.launch {
            SetSortingFilterUseCase(sortingDirection, orderBy)
            requestFilterSettings.flow.value = null
        }
    }

    /**
     * The tab returns to 0 only when presets are enabled, via resetPreset; in that case the
     * defaults are applied there and again below.
     */
    fun onResetClicked() {
        viewModelScope.launch {
            resetPreset()
            analytics.onFiltersCleared()
            ApplyFilterDefaultsUseCase()
        }
    }

    /**
     * Unlike onResetClicked, this sets the tab to 0 whether or not presets are enabled, after the
     * defaults are applied.
     */
    fun clearFilters() {
        viewModelScope.launch {
            analytics.onFiltersCleared()
            ApplyFilterDefaultsUseCase()
            presetSelectedTab.flow.value = 0
        }
    }

    /**
     * A missing end becomes the start, so picking only day D filters D to D; two nulls pass
     * through as null, null.
     */
    fun onCreatedAtDatesChanged(start: LocalDate?, end: LocalDate?) {
        viewModelScope.launch {
            resetPreset()
            SetCreatedAtFilterUseCase(start, end ?: start)
            requestFilterSettings.flow.value = null
        }
    }

    /**
     * Same order and single-day rule as onCreatedAtDatesChanged, applied to check-in.
     */
    fun onCheckInDateChanged(start: LocalDate?, end: LocalDate?) {
        viewModelScope.launch {
            resetPreset()
            SetCheckInFilterUseCase(start, end ?: start)
            requestFilterSettings.flow.value = null

        }
    }

    fun onCheckOutDateChanged(start: LocalDate?, end: LocalDate?) {
        viewModelScope.launch {
            resetPreset()
            SetCheckOutFilterUseCase(start, end ?: start)
            requestFilterSettings.flow.value = null
        }
    }

    //====================================== end Bookings====================================

    //====================================== start Hotels====================================

    val isManyHotels = property(false)

    /**
     * Список гостиниц пользователя
     */
    val hotels = GetUserHotelsFlowUseCase()
        .onEach { hotelsList: List<Hotel> ->
            if (hotelsList.size == 1) {
                // Here onEach sits before stateIn, so it runs once per emission of the eagerly
                // shared upstream. With exactly one hotel, its name and id go into the toolbar,
                // and copy keeps the toolbar's other fields.
                val hotel = hotelsList.first()
                toolbar.flow.value = toolbar.flow.value.copy(
                    hotelName = hotel.name,
                    hotelId = hotel.id
                )
                isManyHotels.flow.value = false
            } else {
                // Zero or several hotels both land here, so an empty list also resets the toolbar
                // and sets isManyHotels true.
                toolbar.flow.value = Toolbar()
                isManyHotels.flow.value = true
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    //====================================== end Hotels====================================

    val isFilterPresetsEnabled = property(false)




    /**
     * Both collectors run on Dispatchers.IO for the life of viewModelScope.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            observeFilterPresetsEnabled()
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Only a language different from the last one seen is reported; updating
            // initialLanguage afterwards stops the same change being reported again.
            languageManager.observeCurrentLanguage().collect { currentNetworkLanguage: Language ->
                if (initialLanguage != currentNetworkLanguage) {
                    analytics.onLanguageChanged(
                        newLanguage = currentNetworkLanguage.name.toString()
                    )
                    initialLanguage = currentNetworkLanguage
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        SetInitialBookingsLoadedUseCase(false)
    }

    fun onScreenOpened() {
        analytics.onScreenOpened()
    }

    /**
     * Does nothing when presets are disabled or All is selected. Otherwise, with Upcoming at index
     * 2 active and a payment change, the tab goes to 0 and the defaults drop Upcoming's status and
     * check-in filters, so the payment filter then applies alone.
     */
    private suspend fun resetPreset() {
        if (isFilterPresetsEnabled.value && presetSelectedTab.flow.value != 0) {
            presetSelectedTab.flow.value = 0
            ApplyFilterDefaultsUseCase()
        }
    }

    /**
     * The tab and analytics update at once, before the coroutine runs; an index outside 0 to 5
     * throws at presetList[index]. Defaults are applied first so filters from a previous preset do
     * not carry over.
     */
    fun onPresetChosen(index: Int) {
        presetSelectedTab.flow.value = index
        analytics.onPresetChosen(presetList[index])
        viewModelScope.launch {
            ApplyFilterDefaultsUseCase()
            when (presetList[index]) {
                FilterPreset.All -> Unit
                // Completed bookings with a check-in range ending today and a check-out range
                // starting today; LocalDate.now() uses the system default time zone.
                FilterPreset.Current -> {
                    SetStatusFilterUseCase(BookingStatus.COMPLETED)
                    SetCheckInFilterUseCase(null, LocalDate.now())
                    SetCheckOutFilterUseCase(LocalDate.now(), null)
                }
                // Completed bookings with a check-in range starting today and no end.
                FilterPreset.Upcoming -> {
                    SetStatusFilterUseCase(BookingStatus.COMPLETED)
                    SetCheckInFilterUseCase(LocalDate.now(), null)
                }
                // Ended bookings with a check-out range that has no start and ends today.
                FilterPreset.Past -> {
                    SetStatusFilterUseCase(BookingStatus.ENDED)
                    SetCheckOutFilterUseCase(null, LocalDate.now())
                }
                FilterPreset.Canceled -> SetStatusFilterUseCase(BookingStatus.CANCELLED)
                FilterPreset.NoShow -> SetStatusFilterUseCase(BookingStatus.NO_SHOW)
            }
        }
    }
}
