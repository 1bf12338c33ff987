/*
 * Finds the availability Date matching a LocalDate in the in-memory availability repository
 * obtained from the use-case context; the result may be null.
 */
package etg.extranet.availability.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.network.availability.model.Date

import java.time.LocalDate

fun FunctionalUseCaseContext.ExtractDateByLocalDateUseCase(date: LocalDate): Date? =
    component(AvailabilityInMemoryRepository::class).getDateByLocalDate(date)
