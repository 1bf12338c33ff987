/*
 * A Guru level wrapped as a Parcelable so it can travel in a Bundle.
 */
package etg.extranet.guru.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GuruCustomizationParameters(
    val level: Int,
) : Parcelable
