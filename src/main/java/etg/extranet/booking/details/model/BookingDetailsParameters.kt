/*
 * Parcelable hotel and booking IDs that parameterize booking details navigation.
 */
package etg.extranet.booking.details.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BookingDetailsParameters(
    val hotelId: Int,
    val bookingId: Int,
) : Parcelable
