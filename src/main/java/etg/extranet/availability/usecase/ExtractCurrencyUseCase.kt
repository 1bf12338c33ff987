/*
 * Reads the currency from the in-memory availability repository resolved through the use-case
 * context; it may be null.
 */
package etg.extranet.availability.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.availability.AvailabilityInMemoryRepository

fun FunctionalUseCaseContext.ExtractCurrencyUseCase(): String? =
    component(AvailabilityInMemoryRepository::class).getCurrency()
