/*
 * Hotel and booking identifiers read from a booking details deep link.
 */
package etg.extranet.appdeeplinks.booking.details

data class BookingDetails(val hotelId: Int, val bookingId: Int)
