/*
 * Renders a paged booking list with search, filter chips, sorting and optional preset tabs, all
 * driven by one BookingListViewModel. BookingListScreen watches load errors, the error message and
 * the pending filter settings, shows a retry dialog on errors and wraps the list in a bottom sheet
 * that is open while filter settings are present. BookingListMainContent and Header each collect
 * the same bookings flow as lazy paging items. Most actions that change the query follow the same
 * pattern: they first update view-model state and then call refresh() so paging reloads with the
 * new parameters. The refresh load state decides whether the list shows cards, a progress block or
 * an empty stub.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.BookingListItem
import etg.extranet.booking.list.entity.FilterSettings
import etg.extranet.booking.list.ui.filter.FiltersSheetContent
import etg.extranet.booking.list.viewmodel.BookingListViewModel
import etg.extranet.booking.list.viewmodel.onFilterClicked
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.uikit.R as UiKitR
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.ExtranetPopUpBottomSheet
import etg.extranet.uikit.component.SearchTextField
import etg.extranet.uikit.component.pullrefresh.PullRefreshIndicator
import etg.extranet.uikit.component.pullrefresh.pullRefresh
import etg.extranet.uikit.component.pullrefresh.rememberPullRefreshState
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

@Composable
fun BookingListScreen(
    controller: ComponentNavController,
    viewModel: BookingListViewModel = koinViewModel()
) {
    // The dialog needs both a failed load and a non-null message, so an error with no message
    // shows nothing.
    val requestError = viewModel.errorMessage.collectAsState()
    val requestFilterSettings = viewModel.requestFilterSettings.collectAsState()
    val items = viewModel.bookings.collectAsLazyPagingItems()

    // A failure while loading the first page or appending a later page opens the same dialog, and
    // confirming it restarts paging through refresh().
    if (items.loadState.append is LoadState.Error || items.loadState.refresh is LoadState.Error) {
        requestError.value?.composeText()?.let { message ->
            AnswerAlertDialog(
                text = message,
                buttonText = stringResource(UiKitR.string.uikit_try_again),
                onConfirmClick = { items.refresh() },
            )
        }
    }

    // With a Unit key this runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.onScreenOpened() }

    // The sheet is shown whenever requestFilterSettings is non-null, and dismissing it hands
    // control back to the view model. The Date variant gets a white background and every other
    // variant gets gray.
    ExtranetPopUpBottomSheet(
        backgroundColor = when (requestFilterSettings.value) {
            is FilterSettings.Date -> ExtranetColor.white
            else -> ExtranetColor.slightlyGrayAviaB2B
        },
        isSheetVisible = requestFilterSettings.value != null,
        onDismiss = { viewModel.dismissFilterSettings() },
        sheetContent = { FiltersSheetContent(viewModel) },
        mainContent = { BookingListMainContent(viewModel, controller) }
    )
}

@Composable
private fun BookingListMainContent(
    viewModel: BookingListViewModel,
    controller: ComponentNavController
) {
    // This is a separate collection of the same bookings flow, and the pull-to-refresh and stub
    // actions call refresh() on it.
    val bookings = viewModel.bookings.collectAsLazyPagingItems()
    val isFiltersApplied by viewModel.isFiltersApplied.collectAsState()
    val search by viewModel.searchRequest.collectAsState()
    val notificationCount by viewModel.notificationCount.collectAsState()
    val isManyHotels by viewModel.isManyHotels.collectAsState()
    val isFilterPresetsEnabled by viewModel.isFilterPresetsEnabled.collectAsState()
    // Only the refresh state picks the branch below, so append loading or append errors do not
    // replace the list.
    val bookingsPagingState = bookings.loadState.refresh

    // The value passed to the indicator stays false, so the Loading branch below provides the
    // visible progress during a reload.
    val isRefreshing = false

    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { bookings.refresh() }
    )

    val lazyListState = rememberLazyListState()

    val isInitialBookingsLoaded by viewModel.isInitialBookingsLoaded
        .collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier.background(ExtranetColor.slightlyGrayAviaB2B),
            state = lazyListState,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                Header(viewModel)
            }

           // As a sticky header, the preset tabs stay pinned under the scrolled-away Header, and
           // choosing a tab reloads the bookings.
           if (isFilterPresetsEnabled) {
               stickyHeader {
                   PresetsTabRow(viewModel) { bookings.refresh() }
               }

            }

            // If refresh is in the Error state, none of the three branches match, so only the
            // header and the tabs render and the retry dialog from BookingListScreen handles the
            // error.
            if (bookingsPagingState is LoadState.NotLoading && bookings.itemCount != 0) {

                // An entry can be null while its page is not yet loaded and then renders nothing.
                // Unread counts are looked up by orderId as a string and default to 0 when there
                // is no entry.
                items(count = bookings.itemCount) { index ->
                    when (val item = bookings[index]) {
                        is BookingListItem.Booking -> BookingCard(
                            showTitle = isManyHotels,
                            booking = item,
                            unreadMessagesCount = notificationCount[item.orderId.toString()] ?: 0L,
                            controller = controller,
                        )
                        is BookingListItem.DateChip -> DateChip(
                            count = item,
                            withTopPadding = index == 0
                        )
                        null -> {}
                    }
                }

            } else if (bookingsPagingState is LoadState.Loading) {

                // Before the initial load completes, the progress block fills the whole viewport.
                // After that it takes half the height below the header.
                item {
                    Progress(
                        this,
                        !isInitialBookingsLoaded
                    )
                }

            } else if (bookingsPagingState is LoadState.NotLoading && bookings.itemCount == 0) {

                // The order of checks matters here. With filters applied and the search set to
                // "abc", the result is FILTERS, and only when no filter is applied does an empty
                // or null search give EMPTY.
                item {
                    EmptyBookingsStub(
                        fullScreen = !isInitialBookingsLoaded,
                        stubType = when {
                            // The reset-search path clears the text, commits it through
                            // onSearchInputDone and only then refreshes, so the reload sees the
                            // empty query.
                            isFiltersApplied -> StubType.FILTERS
                            search.isNullOrEmpty() -> StubType.EMPTY
                            else -> StubType.SEARCH
                        },
                        onResetFilters = {
                            viewModel.clearFilters()
                            bookings.refresh()
                        }, onResetSearch = {
                            viewModel.updateSearch("")
                            viewModel.onSearchInputDone()
                            bookings.refresh()
                        }
                    )
                }

            }
        }

        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

@Composable
private fun Progress(scope: LazyItemScope, isWholeScreen: Boolean) {
    // fillParentMaxSize and fillParentMaxHeight exist only inside LazyItemScope, so the item scope
    // is passed in explicitly.
    val modifier = with(scope) {
        if (isWholeScreen) {
            Modifier.fillParentMaxSize()
        } else {
            Modifier.fillMaxWidth().fillParentMaxHeight(0.5f)
        }
    }
    Column(
        modifier = modifier.background(ExtranetColor.white),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        CircularProgressIndicator()
    }
}

@Composable
private fun PresetsTabRow(viewModel: BookingListViewModel, bookingsRefresh: () -> Unit) {
    // selectedTabIndex also indexes tabPositions in the indicator, so it has to stay within the
    // bounds of presetList.
    val selectedTabIndex by viewModel.presetSelectedTab.collectAsState()

    ScrollableTabRow(
        selectedTabIndex,
        containerColor = ExtranetColor.white,
        contentColor = ExtranetColor.black,
        edgePadding = 15.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]).fillMaxWidth(),
                color = ExtranetColor.black
            )
        },
    ) {
        // The position of a tab in presetList serves as the preset identifier that is passed to
        // onPresetChosen, and the list is refreshed right after it.
        viewModel.presetList.forEachIndexed { index, tab ->
            val selected = selectedTabIndex == index
            Tab(
                selected = selected,
                onClick = {
                    viewModel.onPresetChosen(index)
                    bookingsRefresh()
                },
                modifier = Modifier.padding(horizontal = 5.dp, vertical = 10.dp),
                selectedContentColor = ExtranetColor.white
            ) {
                // Selected and unselected tabs differ only in text color and weight, and the
                // indicator marks the selection.
                val title: String = stringResource(tab.title)
                Text(
                    text = title,
                    modifier = Modifier.padding(5.dp),
                    color = if (selectedTabIndex ==  index) ExtranetColor.black else ExtranetColor.gray,
                    style = if (selectedTabIndex == index) ExtranetTheme.typography.body2Bold else ExtranetTheme.typography.body2Medium
                )
            }
        }

    }
}

@Composable
private fun Header(model: BookingListViewModel) {
    // Filters and sorting are collected with an initial null, so their chips stay hidden until the
    // first value arrives.
    val toolbar = model.toolbar.collectAsState().value
    val searchRequest = model.searchRequest.collectAsState().value
    val filters = model.filters.collectAsState(null).value
    val sortingFilter = model.sortingFilter.collectAsState(null).value
    // This third collection of the bookings flow lets the search and reset actions trigger a
    // reload from the header itself.
    val items = model.bookings.collectAsLazyPagingItems()
    val isInitialBookingsLoadingCompleted = model.isInitialBookingsLoaded
        .collectAsState().value
    // This flag is passed as clearFocus. Chip clicks set it to true to take focus off the search
    // field, and committing a search sets it back to false.
    var searchActive by remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Toolbar(toolbar)

        // Search, filters and sorting appear only after the initial bookings load has finished.
        if (isInitialBookingsLoadingCompleted) {
            // Typing only updates the stored query, and the list reloads only when the user
            // confirms with Done.
            SearchTextField(
                clearFocus = searchActive,
                value = searchRequest ?: "",
                hint = stringResource(id = R.string.search_field_hint),
                leadingIcon = R.drawable.ic_search,
                onDoneClicked = {
                    model.onSearchInputDone()
                    searchActive = false
                    items.refresh()
                },
                onValueChange = {
                    model.updateSearch(it)
                }
            )

            // Filter chips are drawn only for a non-null, non-empty list, and a chip click also
            // clears search focus before handing the filter to the view model.
            filters?.let { f ->
                if (f.isNotEmpty()) {
                    Filters(f) {
                        searchActive = true
                        model.onFilterClicked(it)
                    }
                }
            }

            // A null filter list counts as nothing applied, so the reset chip is inactive until at
            // least one filter has applied set.
            val isReadyToReset = filters?.any { it.applied } ?: false
            ResetFiltersChip(isReadyToReset) {
                searchActive = true
                // The reset is applied to the view model before refresh() so the new page request
                // uses the cleared filters.
                model.onResetClicked()
                items.refresh()
            }

            // The sorting chip goes through the same onFilterClicked entry as the other filter
            // chips, passing the whole sortingFilter value.
            sortingFilter?.let {
                SortingChip(it.sorting, it.orderBy) {
                    searchActive = true
                    model.onFilterClicked(sortingFilter)
                }
            }
        }
    }
}
