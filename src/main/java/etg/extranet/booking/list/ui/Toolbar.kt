package etg.extranet.booking.list.ui

/**
 * Both fields default to null, so Toolbar() is valid when no hotel is known.
 */
internal data class Toolbar(
    val hotelName: String? = null,
    val hotelId: Int? = null,
)
