/*
 * Turns the repository's hotel flow into a flow of hotel sets chosen by list mode. Converting to a
 * set collapses hotels that are equal.
 */
package etg.extranet.hotel.usecase

import etg.extranet.hotel.model.HotelListMode
import etg.extranet.network.auth.model.Hotel
import etg.extranet.network.model.HotelGuruStateEnum
import etg.extranet.user.HotelsRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetHotelsFlowUsecase internal constructor(
    private val hotelsRepository: HotelsRepository
) {
     operator fun invoke(mode: HotelListMode): Flow<Set<Hotel>> {
         return when (mode) {
             // GURU mode drops hotels whose guru state is NOT_ALLOWED on every emission. All other
             // modes pass every hotel through.
             HotelListMode.GURU ->
                 hotelsRepository.hotelsFlow.map { hotels ->
                     hotels.filter { it.guruState != HotelGuruStateEnum.NOT_ALLOWED }.toSet()
                 }
             else ->  hotelsRepository.hotelsFlow.map { hotels -> hotels.toSet() }
         }
     }
}
