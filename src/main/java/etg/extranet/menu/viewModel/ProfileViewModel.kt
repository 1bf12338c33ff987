/*
 * Holds the profile screen's state: a loading flag, an optional network error, and email, name and
 * phone flows derived from the stored user. Opening the screen logs analytics and then refreshes
 * the user. Logging out runs user.logout(), clears the user and logs analytics. Each coroutine
 * sets isLoading to true and runs its work inside runCatching. A ResponseException becomes
 * SomethingGoesWrong, an IOException becomes NoConnection, and any other failure is only logged.
 * isLoading then goes back to false, and the error stays until onHideError clears it.
 */
package etg.extranet.menu.viewModel

import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.presentation.ViewModelProperty
import etg.extranet.menu.analytics.ProfileAnalytics
import etg.extranet.menu.usecase.ClearUserUseCase
import etg.extranet.menu.usecase.ObserveUserUseCase
import etg.extranet.network.extensions.error
import etg.extranet.network.extensions.responseStatusCode
import etg.extranet.uikit.error.NetworkError
import etg.extranet.user.scope.model.StoredUser
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class ProfileViewModel(private val analytics: ProfileAnalytics) : ExtranetViewModel() {
    /**
     * filterNotNull keeps null users out, so the email, name and phone flows emit nothing while no
     * user is stored.
     */
    private val user = ObserveUserUseCase().filterNotNull()

    val isLoading = property(false)

    val networkError = property<NetworkError?>(null)

    val email: Flow<String> = user.map { it.email }
    val name: Flow<String> = user.map { it.getFullName() }
    val phoneNumber: Flow<String> = user.map { it.phone }

    fun onScreenShown() {
        analytics.onProfileScreenOpened()
        updateUser()
    }

    fun onLogout() {
        viewModelScope.launch {
            isLoading(true)
            runCatching {
                // If this throws, ClearUserUseCase and analytics.onLogout are skipped, so the
                // stored user is left in place.
                useMobstranet { user.logout() }
                ClearUserUseCase()
                analytics.onLogout()
            }.onFailure { error ->
                when (error) {
                    is ResponseException -> {
                        // error() may give null; code and message then fall back to empty strings,
                        // while the HTTP status code is still reported.
                        val serverError = error.error()
                        networkError(
                            NetworkError.SomethingGoesWrong(
                                error.responseStatusCode,
                                serverError?.code ?: "",
                                serverError?.message ?: ""
                            )
                        )
                    }

                    is IOException ->
                        networkError(NetworkError.NoConnection)

                    else -> Timber.e(error)
                }
            }
            // Reached after success and after any handled failure, because runCatching turns the
            // exception into a result instead of rethrowing it.
            isLoading(false)
        }
    }

    fun onHideError() {
        networkError(null)
    }

    private fun updateUser() {
        viewModelScope.launch {
            isLoading(true)
            runCatching {
                useMobstranet { user.updateUser() }
            }.onFailure { error ->
                when (error) {
                    is ResponseException -> {
                        val serverError = error.error()
                        networkError(
                            NetworkError.SomethingGoesWrong(
                                error.responseStatusCode,
                                serverError?.code ?: "",
                                serverError?.message ?: ""
                            )
                        )
                    }

                    is IOException ->
                        networkError(NetworkError.NoConnection)

                    else -> Timber.e(error)
                }
            }
            isLoading(false)
        }
    }

    /**
     * Wraps the same error mapping as the methods above around any action. Because the function is
     * inline, the action may call suspend functions.
     */
    private suspend inline fun withProgress(action: () -> Unit) =
        with(isLoading) {
            this(true)

            runCatching { action() }
                .onFailure { error ->
                    when (error) {
                        is ResponseException -> {
                            val serverError = error.error()
                            networkError(
                                NetworkError.SomethingGoesWrong(
                                    error.responseStatusCode,
                                    serverError?.code ?: "",
                                    serverError?.message ?: ""
                                )
                            )
                        }

                        is IOException ->
                            networkError(NetworkError.NoConnection)

                        else -> Timber.e(error)
                    }
                }

            this(false)
        }

    /**
     * For example, "Ann" and "Lee" give "Ann Lee"; the single space is kept even when one part is
     * empty.
     */
    internal fun StoredUser.getFullName(): String = "$firstName $lastName"
}

/**
 * Sets the property's value: isLoading(true).
 */
private operator fun <T> ViewModelProperty<T>.invoke(value: T) {
    // Writing to the backing flow is what pushes the new value to the screen's collectors.
    flow.value = value
}
