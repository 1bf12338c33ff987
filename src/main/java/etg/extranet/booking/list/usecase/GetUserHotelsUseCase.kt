/*
 * Reads the repository's current hotel list once and converts each entry to a Hotel, with
 * hotelName becoming name.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.booking.model.Hotel
import etg.extranet.user.HotelsRepository

fun FunctionalUseCaseContext.GetUserHotelsUseCase(): List<Hotel> {
    return component(HotelsRepository::class).hotels.map { Hotel(id = it.id, address = it.address, name = it.hotelName) }
}
