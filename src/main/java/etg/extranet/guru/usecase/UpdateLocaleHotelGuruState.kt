/*
 * Stores a copy of the hotel that carries the new Guru state.
 */
package etg.extranet.guru.usecase

import etg.extranet.network.model.HotelGuruStateEnum
import etg.extranet.user.HotelsRepository

class UpdateLocaleHotelGuruState(private val hotelRepository: HotelsRepository) {
    operator fun invoke(hotelId: Int, status: HotelGuruStateEnum) {
        // first throws NoSuchElementException when no hotel has this id, and then nothing is
        // stored.
        hotelRepository.hotels.first { it.id == hotelId }.let {
            hotelRepository.storeHotel(it.copy(guruState = status))
        }
    }
}
