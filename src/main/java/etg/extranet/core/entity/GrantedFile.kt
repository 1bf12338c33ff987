/*
 * Parcelable pair of URIs, with the Parcelable code generated by Parcelize.
 */
package etg.extranet.core.entity

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrantedFile(
    val uri: Uri,
    val externalUri: Uri
) : Parcelable {}
