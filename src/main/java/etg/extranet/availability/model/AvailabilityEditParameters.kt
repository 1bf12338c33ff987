/*
 * Carries a category id, a hotel id and a set of dates through Android's Parcelable. writeToParcel
 * writes them as a size-prefixed sequence of serialized LocalDate values, which Creator reads back
 * in the same order.
 */
package etg.extranet.availability.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate

/**
 * Передаем на вход категорию номера и даты для изменения данных. можно отправить как одну дату, так и несколько
 */
data class AvailabilityEditParameters(
    val categoryId: Int,
    val hotelId: Int,
    val dates: Set<LocalDate>
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match createFromParcel exactly; the size written before the dates
     * tells the reader how many serializable entries follow.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(categoryId)
            writeInt(hotelId)
            writeInt(dates.size)
            dates.forEach { writeSerializable(it) }
        }
    }

    class Creator : Parcelable.Creator<AvailabilityEditParameters> {
        override fun createFromParcel(parcel: Parcel): AvailabilityEditParameters {
            return AvailabilityEditParameters(
                categoryId = parcel.readInt(),
                hotelId = parcel.readInt(),
                dates = mutableSetOf<LocalDate>().apply {
                    // With a size of 0 the loop runs zero times and dates is an empty set;
                    // mutableSetOf keeps the order the dates were read in.
                    repeat(parcel.readInt()) {
                        add(parcel.readSerializable() as LocalDate)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<AvailabilityEditParameters?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AvailabilityEditParameters> = Creator()
    }
}
