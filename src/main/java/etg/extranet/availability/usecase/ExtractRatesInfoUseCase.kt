/*
 * Returns the list of rate info held by the in-memory availability repository, resolved through
 * the use-case context component lookup.
 */
package etg.extranet.availability.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.network.availability.model.RateInfo

fun FunctionalUseCaseContext.ExtractRatesInfoUseCase(): List<RateInfo> =
    component(AvailabilityInMemoryRepository::class).getRatesInfo()
