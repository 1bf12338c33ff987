/*
 * Exposes filter actions as extension functions on FunctionalUseCaseContext, each resolving
 * FiltersRepository through component and forwarding its arguments in one call. Setters are
 * suspending apart from the search setter, and sorting changes are observed as a Flow of
 * Filter.Sorting. Nullable arguments are passed through unchanged, so what null means is left to
 * the repository.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.booking.list.entity.Filter
import etg.extranet.booking.list.repository.FiltersRepository
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.Hotel
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

fun FunctionalUseCaseContext.ObserveSortingFilterChangingUseCase(): Flow<Filter.Sorting> = component(FiltersRepository::class).observeSortingFilterChanging()

suspend fun FunctionalUseCaseContext.SetHotelsFilterUseCase(hotel: Hotel?) = component(FiltersRepository::class).setHotels(hotel)

suspend fun FunctionalUseCaseContext.SetStatusFilterUseCase(status: BookingStatus?) = component(FiltersRepository::class).setStatus(status)

suspend fun FunctionalUseCaseContext.SetPaymentFilterUseCase(payment: PaymentModel?) = component(FiltersRepository::class).setPayment(payment)

/**
 * Direction and order field are set together in one call; DateSectorCreator reads the order field
 * to pick which booking date its chips use.
 */
suspend fun FunctionalUseCaseContext.SetSortingFilterUseCase(
    direction: SortingDirection,
    orderBy: OrderBy
) = component(FiltersRepository::class).setSorting(direction, orderBy)

/**
 * Either bound may be null and is forwarded as given; the same applies to the check-out and
 * created-at setters below.
 */
suspend fun FunctionalUseCaseContext.SetCheckInFilterUseCase(start: LocalDate?, end: LocalDate?) = component(FiltersRepository::class).setCheckInDates(start, end)

suspend fun FunctionalUseCaseContext.SetCheckOutFilterUseCase(start: LocalDate?, end: LocalDate?) = component(FiltersRepository::class).setCheckOutDates(start, end)

suspend fun FunctionalUseCaseContext.SetCreatedAtFilterUseCase(start: LocalDate?, end: LocalDate?) = component(FiltersRepository::class).setCreatedAtDates(start, end)

suspend fun FunctionalUseCaseContext.ApplyFilterDefaultsUseCase() = component(FiltersRepository::class).applyDefaults()

fun FunctionalUseCaseContext.SetSearchFilterUseCase(input: String) {
    component(FiltersRepository::class).setSearch(input)
}
