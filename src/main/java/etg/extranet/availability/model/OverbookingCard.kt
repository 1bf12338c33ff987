/*
 * Immutable value pairing a title with booked and still-bookable counts.
 */
package etg.extranet.availability.model

data class OverbookingCard(
    val title: String,
    val currentBookingsCount: Int,
    val availableToBooking: Int,
)
