/*
 * Groups adult and child guests and counts them.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.Serializable

@Serializable
data class PaxGroup(
    val adults: List<Adult> = emptyList(),
    val children: List<Children> = emptyList()
) {
    val guestsSize get() = adults.size + children.size
    /**
     * Counts only guests with a non-blank fullName, so one named adult plus one unnamed child
     * gives 1.
     */
    val knownGuestsSize get() = adults.count { it.fullName.isNotBlank() } + children.count { it.fullName.isNotBlank() }
}
