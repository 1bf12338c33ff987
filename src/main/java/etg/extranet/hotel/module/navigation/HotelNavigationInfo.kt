/*
 * Holds the hotel picked in the hotel list, as handed to the navigation use case, and writes it to
 * and rebuilds it from an Android Parcel.
 */
package etg.extranet.hotel.module.navigation

import android.os.Parcel
import android.os.Parcelable

data class HotelNavigationInfo(
    val hotelId: Int,
    val hotelName: String,
    val isSingleInList: Boolean,
    val isGuruEnabled: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Write order must match the reads in createFromParcel, and booleans go out as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(hotelId)
        dest.writeString(hotelName)
        dest.writeInt(if (isSingleInList) 1 else 0)
        dest.writeInt(if (isGuruEnabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HotelNavigationInfo> {
        override fun createFromParcel(parcel: Parcel) = HotelNavigationInfo(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<HotelNavigationInfo?> {
            return arrayOfNulls(size)
        }
    }

}
