/*
 * Backs a forced-update screen. An observed use case drives isRegionForceUpdate, and
 * brand-specific animation and text resources are chosen. The user can open the other app's link
 * in the browser or log out, and each of these actions reports an analytics event first. Logout
 * sets isLoading around its work and sets networkError on failure, which onHideError clears.
 */
package etg.extranet.entry.viewModel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import etg.extranet.core.extensions.openBrowserUrl
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.entry.R
import etg.extranet.entry.analytics.RegionalForceUpdateAnalytics
import etg.extranet.menu.usecase.ClearUserUseCase
import etg.extranet.uikit.error.NetworkError
import etg.extranet.user.scope.model.UserAppBrand
import etg.extranet.user.usecase.ObserveIsAccountBrandRightUseCase
import kotlinx.coroutines.launch
import timber.log.Timber

class RegionalForceUpdateViewModel(
    private val observeIsAccountBrandRightUseCase: ObserveIsAccountBrandRightUseCase,
    private val analytics: RegionalForceUpdateAnalytics,
    private val userAppBrand: UserAppBrand,
    private val linkToAnotherApp: Uri
) : ExtranetViewModel() {

    var isRegionForceUpdate = property(false)
    val isLoading = property(false)
    val networkError = property<NetworkError?>(null)

    init {
        // Collection starts at construction and runs in viewModelScope, so the flag follows every
        // value the use case emits until the view model is cleared.
        viewModelScope.launch {
            val flow = observeIsAccountBrandRightUseCase()
            flow.collect {
                isRegionForceUpdate.flow.value = it
            }
        }
    }

    fun initScreen() {
        analytics.onRegionalForceUpdateOpened()
    }

    val lottieResource: Int
        get() = userAppBrand.chooseBetweenTwo(
            R.raw.etg_to_osrovokst,
            R.raw.velbetor_to_etg
        )

    val appNameToRedirectResource: Int
        get() = userAppBrand.chooseBetweenTwo(
            R.string.force_update_etg_velbetor,
            R.string.force_update_etg_extranet
        )

    fun openUrlInBrowser(context: Context) {
        analytics.onInstall()
        context.openBrowserUrl(linkToAnotherApp)
    }

    fun onHideError() {
        networkError.flow.value = null
    }

    fun logout() {
        analytics.onLogout()
        viewModelScope.launch {
            isLoading.flow.value = true
            // Both the server logout and the ClearUserUseCase step run inside runCatching, so a
            // failure in the first skips the second and always shows as NoConnection, whatever the
            // exception type.
            val result = runCatching {
                useMobstranet {
                    user.logout()
                }
                ClearUserUseCase()
            }
            if (result.isFailure) {
                networkError.flow.value = NetworkError.NoConnection
            }
            result.exceptionOrNull()?.let {
                Timber.e(it)
            }
            // This runs on success and failure alike, because runCatching keeps the exception
            // inside result.
            isLoading.flow.value = false
        }
    }

    /**
     * The first argument is used for ETG and the second for VELBETOR, so callers must pass them in
     * that order.
     */
    private fun <T> UserAppBrand.chooseBetweenTwo(
        etg: T,
        velbetor: T
    ) = when (this) {
        // With no else branch, this when must cover every UserAppBrand value, so a new brand needs
        // its own case here.
        UserAppBrand.ETG -> etg
        UserAppBrand.VELBETOR -> velbetor
    }
}
