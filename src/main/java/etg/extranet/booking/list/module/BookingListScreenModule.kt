/*
 * Declares the booking list screen's dependencies as a Koin module: singletons are shared for the
 * container's lifetime, factories give a new instance per lookup, and view models follow their
 * owner's scope. Each get() resolves a constructor argument by type only when the instance is
 * built, so declaration order does not matter.
 */
package etg.extranet.booking.list.module

import etg.extranet.booking.list.analytics.BookingListAnalytics
import etg.extranet.booking.list.repository.BookingRequestErrorsRepository
import etg.extranet.booking.list.repository.BookingsInitialLoadingRepository
import etg.extranet.booking.list.repository.CalendarRepository
import etg.extranet.booking.list.repository.FiltersRepository
import etg.extranet.booking.list.usecase.BookingsDataSource
import etg.extranet.booking.list.usecase.DateSectorCreator
import etg.extranet.booking.list.usecase.DatesInteractor
import etg.extranet.booking.list.usecase.ObserveFiltersChangingUseCase
import etg.extranet.booking.list.viewmodel.BookingListViewModel
import etg.extranet.booking.list.viewmodel.CalendarDatesViewModel
import etg.extranet.core.usecase.UseCaseContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** Values are created lazily. */
fun BookingListScreenModule(): Module = module(createdAtStart = false) {
    single { BookingListEntryScreen() }
    single { FiltersRepository() }
    single { DatesInteractor() }
    viewModel {
        // The six arguments are resolved by type; a missing binding fails only when this view
        // model is first requested.
        BookingListViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single { BookingListScreen() }
    single {
        // UseCaseContext is constructed directly rather than resolved, so this data source holds
        // its own instance.
        BookingsDataSource(
            get(),
            get(),
            UseCaseContext()
        )
    }
    single {
        DateSectorCreator(
            get(),
            get()
        )
    }
    viewModel { CalendarDatesViewModel(get<CalendarRepository>()) }
    // Factory scope, so each CalendarDatesViewModel receives a fresh CalendarRepository.
    factory { CalendarRepository() }
    factory { BookingRequestErrorsRepository() }
    factory { BookingsInitialLoadingRepository() }
    single { BookingListAnalytics(get()) }
    single { ObserveFiltersChangingUseCase(get(), get()) }
}
