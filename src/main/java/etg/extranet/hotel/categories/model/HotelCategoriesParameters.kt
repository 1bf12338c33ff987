/*
 * Hotel id for the categories screen; @Parcelize generates its Parcelable implementation.
 */
package etg.extranet.hotel.categories.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HotelCategoriesParameters(val hotelId: Int): Parcelable
