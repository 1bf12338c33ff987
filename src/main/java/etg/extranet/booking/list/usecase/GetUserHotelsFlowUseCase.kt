/*
 * Turns each emission of the repository's hotels flow into Hotel models in the same order, copying
 * address and id and taking name from hotelName.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.booking.model.Hotel
import etg.extranet.user.HotelsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun FunctionalUseCaseContext.GetUserHotelsFlowUseCase(): Flow<List<Hotel>> =
    component(HotelsRepository::class).hotelsFlow.map {
        it.map {
            Hotel(
                address = it.address,
                id = it.id,
                name = it.hotelName
            )
        }
    }
