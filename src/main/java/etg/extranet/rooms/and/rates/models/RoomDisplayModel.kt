/*
 * Holds one room's display data: nullable photo, area, occupancy and nested bedding lists, plus
 * linked rate strings.
 */
package etg.extranet.rooms.and.rates.models

data class RoomDisplayModel(
    val id: Int,
    val photo: String?,
    val name: String,
    val areaSize: AreaSize?,
    val maxOccupancy: Int?,
    val beddings: List<List<BeddingsDisplayModel>>?,
    val linkedRates: List<String>
)
