/*
 * Returns the set of hotels held by the HotelsRepository that the functional use case context
 * supplies as a component.
 */
package etg.extranet.booking.details.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.network.auth.model.Hotel
import etg.extranet.user.HotelsRepository

fun FunctionalUseCaseContext.GetHotelsUseCase(): Set<Hotel> {
    return component<HotelsRepository>().hotels
}
