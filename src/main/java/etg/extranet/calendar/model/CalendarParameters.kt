/*
 * Parcelize-generated Parcelable holding hotel and room category IDs that type the calendar
 * navigation component.
 */
package etg.extranet.calendar.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CalendarParameters(
	val hotelId: Int,
	val categoryId: Int,
) : Parcelable
