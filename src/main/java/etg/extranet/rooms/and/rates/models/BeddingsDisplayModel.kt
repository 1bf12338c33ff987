/*
 * One bedding entry for a room: its name and how many there are.
 */
package etg.extranet.rooms.and.rates.models

data class BeddingsDisplayModel(
    val name: String,
    val quantity: Int
)
