/*
 * Models two tabs as sealed subclasses; each takes a text id and fixes its own tracking string.
 */
package etg.extranet.rooms.and.rates.models

sealed class TabDisplayModel(
    open val textId: Int,
    open val trackingValue: String
) {
    data class Rooms(override val textId: Int) : TabDisplayModel(textId, "Rooms")
    data class Rates(override val textId: Int) : TabDisplayModel(textId, "Rates")
}
