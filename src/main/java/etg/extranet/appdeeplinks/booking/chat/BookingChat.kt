/*
 * Hotel and booking identifiers read from a booking chat deep link.
 */
package etg.extranet.appdeeplinks.booking.chat

data class BookingChat(val hotelId: Int, val bookingId: Int)
