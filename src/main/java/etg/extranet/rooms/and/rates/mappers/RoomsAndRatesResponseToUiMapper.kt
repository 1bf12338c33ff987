/*
 * Turns a RoomsAndRatesResponse into the display model for the rooms-and-rates screen, which has a
 * fixed Rooms tab and Rates tab. Rooms and rates arrive as maps keyed by string ids. Each room
 * lists the names of its linked rate plans, and each rate lists the names of its linked rooms; the
 * ids are converted to strings to look them up in the other map. Room area is converted to the
 * user's unit system, which is read from UserRepository once for each room.
 */
package etg.extranet.rooms.and.rates.mappers

import etg.extranet.network.availability.model.Beddings
import etg.extranet.network.availability.model.RoomsAndRatesResponse
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.models.AreaSize
import etg.extranet.rooms.and.rates.models.BeddingsDisplayModel
import etg.extranet.rooms.and.rates.models.RateDisplayModel
import etg.extranet.rooms.and.rates.models.RoomDisplayModel
import etg.extranet.rooms.and.rates.models.RoomsAndRatesDisplayModel
import etg.extranet.rooms.and.rates.models.TabDisplayModel
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.model.UnitSystem

class RoomsAndRatesResponseToUiMapper(
    val userRepo: UserRepository
) {

    companion object {
        /**
         * The number of square feet in one square meter, used to show room area to imperial users.
         */
        private const val SQUARE_METERS_TO_SQUARE_FEET = 10.7639
    }

    fun map(hotelName: String, hotelId: Int, isHotelSingleInList: Boolean, response: RoomsAndRatesResponse): RoomsAndRatesDisplayModel {
        return RoomsAndRatesDisplayModel(
            hotelName = hotelName,
            hotelId = hotelId,
            isHotelSingleInList = isHotelSingleInList,
            tabs = listOf(
                TabDisplayModel.Rooms(textId = R.string.rooms),
                TabDisplayModel.Rates(textId = R.string.rates)
            ),
            rooms = response.mapToRoomDisplays(),
            rates = response.mapToRateDisplays()
        )
    }

    private fun RoomsAndRatesResponse.mapToRoomDisplays(): List<RoomDisplayModel> {
        val result = mutableListOf<RoomDisplayModel>()

        // Map keys become display ids through toInt, so a key that is not numeric throws
        // NumberFormatException.
        rooms.forEach { (roomId, response) ->
            val beddings = response.beddings.getBeddings()

            // Rate ids with no matching plan, or whose plan has no name, are skipped. A null id
            // list gives an empty list, not null.
            val ratePlans = response.ratePlanIds
                ?.mapNotNull { rates[it.toString()]?.name }
                ?: emptyList()

            RoomDisplayModel(
                id = roomId.toInt(),
                photo = response.photo,
                name = response.name ?: "",
                areaSize = response.area.getRoomArea(),
                maxOccupancy = response.maxOccupancy,
                beddings = beddings,
                linkedRates = ratePlans
            ).let(result::add)
        }

        return result
    }

    private fun Int?.getRoomArea(): AreaSize? {
        // A missing area stays null and no unit is applied.
        if (this == null) return null

        val system = userRepo.getUserUnitSystem()

        return when (system) {
            // area comes in square meters
            UnitSystem.IMPERIAL -> AreaSize.SquareFeet((this * SQUARE_METERS_TO_SQUARE_FEET).toInt())
            UnitSystem.METRIC -> AreaSize.SquareMeters(this)
        }
    }

    private fun RoomsAndRatesResponse.mapToRateDisplays(): List<RateDisplayModel> {
        val result = mutableListOf<RateDisplayModel>()

        rates.forEach { (rateId, response) ->
            val linkedRooms = response.roomIds
                ?.mapNotNull { roomsId -> rooms[roomsId.toString()]?.name }
                ?: emptyList()

            // The comparison ignores case, so "NET" and "Net" also set the net tag.
            val isNetAcquisition = response.acquisitionType.equals("net", true)

            RateDisplayModel(
                id = rateId.toInt(),
                name = response.name,
                paymentModel = response.workModel,
                isRefundable = response.isRefundable,
                mealPlan = response.mealPlanType,
                tags = response.tags,
                childRates = response.childRatePlans,
                linkedRooms = linkedRooms,
                isNetTag = isNetAcquisition
            ).let(result::add)
        }

        return result
    }

    /**
     * Keeps the nested list structure as it is. A missing name becomes an empty string and a
     * missing quantity becomes 0. A null input returns null, so no data stays different from an
     * empty list.
     */
    private fun List<List<Beddings>>?.getBeddings(): List<List<BeddingsDisplayModel>>? {
        if(this == null) return null

        val result: MutableList<List<BeddingsDisplayModel>> = mutableListOf()

        this.forEach { bedding ->
            val beddings = mutableListOf<BeddingsDisplayModel>()

            bedding.forEach {
                BeddingsDisplayModel(
                    name = it.name ?: "",
                    quantity = it.quantity ?: 0
                ).let(beddings::add)
            }

            result.add(beddings)
        }

        return result
    }
}
