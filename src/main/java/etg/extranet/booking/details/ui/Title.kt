/*
 * Holds a hotel's name, address and integer id for display.
 */
package etg.extranet.booking.details.ui

data class Title(
  val name: String,
  val address: String,
  val hotelId: Int,
)
