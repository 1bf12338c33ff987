/*
 * Hotel and booking ids, Parcelable so they can travel in a Bundle.
 */
package etg.extranet.chat.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatParameters(
    val hotelId: Int,
    val bookingId: Int,
) : Parcelable
