/*
 * Parcelable arguments for the two-factor screen: the account email, code destination, device UUID
 * and delivery method.
 */
package etg.extranet.login.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import etg.extranet.network.auth.model.login.TwoFactorDestination

@Parcelize
data class TwoFactorArgs(
    val email: String,
    val destination: String,
    val deviceUuid: String,
    val method: TwoFactorDestination,
) : Parcelable
