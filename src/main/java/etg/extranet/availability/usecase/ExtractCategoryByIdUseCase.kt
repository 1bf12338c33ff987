/*
 * Looks up a room category by id in the in-memory availability repository obtained from the
 * use-case context; the result may be null.
 */
package etg.extranet.availability.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.auth.model.RoomCategory
import etg.extranet.network.availability.AvailabilityInMemoryRepository

fun FunctionalUseCaseContext.ExtractCategoryByIdUseCase(id: Int): RoomCategory? =
    component(AvailabilityInMemoryRepository::class).getCategoryById(id)
