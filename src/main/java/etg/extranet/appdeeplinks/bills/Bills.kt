/*
 * Payload of the "bills" deeplink, carrying only the numeric hotel id taken from the link.
 */
package etg.extranet.appdeeplinks.bills

data class Bills(
    val hotelId: Int,
)
