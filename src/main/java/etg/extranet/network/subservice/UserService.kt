/*
 * Runs the account endpoints: password login with a fallback to a two-factor step, code
 * confirmation, code resend, fetching the user, password restore and logout. After a successful
 * login, tokens go to the authentication repository and every registered user handler is told
 * about the new user. Logout tells the handlers with null. login, login2fa, updateUser and logout
 * run through promise, which serializes them on one mutex and makes them non-cancellable once
 * started. resendCode, user and restorePassword skip that lock, and their errors reach the caller.
 */
package etg.extranet.network.subservice

import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.auth.model.AuthTokens
import etg.extranet.network.auth.model.ResendCodeBody
import etg.extranet.network.auth.model.ResendCodeResponse
import etg.extranet.network.auth.model.User
import etg.extranet.network.auth.model.UserResponse
import etg.extranet.network.auth.model.login.CommonLoginResponse
import etg.extranet.network.auth.model.login.LoginResponse
import etg.extranet.network.auth.model.login.TwoFactorErrorResponse
import etg.extranet.network.auth.model.login.TwoFactorResponse
import etg.extranet.network.extensions.api
import etg.extranet.network.extensions.clearAuthToken
import etg.extranet.network.model.Response
import etg.extranet.network.model.user.Login2FaBody
import etg.extranet.network.model.user.LoginRequestBody
import etg.extranet.network.model.user.LogoutRequestBody
import etg.extranet.network.model.user.RestorePasswordBody

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import timber.log.Timber

class UserService internal constructor(
    private val client: HttpClient,
    private val authenticationRepository: AuthenticationRepository,
    private val serviceConfigProvider: ServerConfigProvider,
) {

    /**
     * Shared by every promise call. Kotlin's Mutex is not reentrant, so a promise body must never
     * call another promise method, or it would wait on itself forever.
     */
    private val mutex = Mutex()

    suspend fun login(email: String, password: String): LoginResponse {
        return promise {
            return@promise try {
                val response = client.request {
                    api("v1", "login")
                    setBody(
                        LoginRequestBody(
                            email = email,
                            password = password
                        )
                    )

                    method = HttpMethod.Post
                }

                // Not a full login response: fall back to the two-factor step
                runCatching {
                    // If the body parses as a full login, tokens are saved and handlers notified.
                    // Any exception while parsing or saving makes the block yield null, and the
                    // same response is then read as a TwoFactorResponse.
                    response.body<Response<CommonLoginResponse>>().data.also { loginResp ->
                        saveAuthTokens(loginResp.oAuthCredentials)
                        client.clearAuthToken()
                        handleNewUserInfo(loginResp.user)
                    }
                }.getOrNull() ?: response.body<Response<TwoFactorResponse>>().data

            } catch (e: ClientRequestException) {
                // A ClientRequestException is returned as a value, the error field of the parsed
                // TwoFactorErrorResponse, so the caller gets a LoginResponse instead of an
                // exception. Other exceptions still propagate.
                e.response.body<Response<TwoFactorErrorResponse>>().data.error
            }
        }
    }

    suspend fun login2fa(email: String, code: String): LoginResponse {
        return promise {
            return@promise try {
                // Unlike login there is no fallback here. A success body that is not a
                // CommonLoginResponse throws out of promise.
                client.request {
                    api("v1", "login", "2fa_code")
                    setBody(
                        Login2FaBody(
                            code = code,
                            email = email
                        )
                    )

                    method = HttpMethod.Post
                }.body<Response<CommonLoginResponse>>().data
                    .also { response ->
                        saveAuthTokens(response.oAuthCredentials)
                        client.clearAuthToken()
                        handleNewUserInfo(response.user)
                    }
            } catch (e: ClientRequestException) {
                e.response.body<Response<TwoFactorErrorResponse>>().data.error
            }
        }
    }

    /**
     * Not under the mutex, so it can run while a login is in progress.
     */
    suspend fun resendCode(deviceUuid: String): ResendCodeResponse {
        return client
            .request {
                api("v1", "login", "resend_code")
                setBody(
                    ResendCodeBody(deviceUuid = deviceUuid)
                )

                method = HttpMethod.Post
            }.body<Response<ResendCodeResponse>>().data
    }

    /**
     * Access token, refresh token and expiry in seconds are passed to the repository exactly as
     * received. clearAuthToken is only called after the save returns.
     */
    private suspend fun saveAuthTokens(oAuthCredentials: AuthTokens) {
        authenticationRepository.saveAuthToken(
            accessToken = oAuthCredentials.accessToken,
            refreshToken = oAuthCredentials.refreshToken,
            expiresInSeconds = oAuthCredentials.expiresInSeconds
        )
        client.clearAuthToken()
    }

    /**
     * Returns Unit. Handler failures are logged by handleNewUserInfo rather than thrown.
     */
    suspend fun updateUser() = promise {
        val user = client
            .request {
                api("v1", "user")
                method = HttpMethod.Get
            }
            .body<Response<UserResponse>>()
            .data.user

        handleNewUserInfo(user)
    }

    /**
     * Same request as updateUser, but without the lock or non-cancellable context. A handler that
     * throws stops the remaining handlers and fails this call.
     */
    suspend fun user() {
        val user = client
            .request {
                api("v1", "user")
                method = HttpMethod.Get
            }
            .body<Response<UserResponse>>()
            .data.user

        serviceConfigProvider.userHandlers.forEach {
            it.handleUser(user)
        }
    }

    /**
     * The response body is ignored, so success just means the request did not throw.
     */
    suspend fun restorePassword(email: String) {
        client.request {
            api("v1", "restore-password")
            setBody(RestorePasswordBody(email))
            method = HttpMethod.Post
        }
    }

    suspend fun logout() = promise {
        val refreshToken = authenticationRepository.getBearerTokens()?.refreshToken

        // With no stored refresh token there is nothing to revoke. No request is sent, stored auth
        // data stays, and handlers are not notified.
        if (refreshToken == null) {
            return@promise
        }

        client.request {
            api("v1", "logout")
            setBody(
                LogoutRequestBody(
                    refreshToken = refreshToken
                )
            )
            method = HttpMethod.Post
        }

        // Reached only if the logout request did not throw. If it fails, local tokens remain.
        authenticationRepository.removeAuthInformation()

        // Null tells every handler that no user is signed in.
        handleNewUserInfo(null)
    }

    private suspend fun handleNewUserInfo(user: User?) {
        serviceConfigProvider.userHandlers.forEach {
            // Each handler's failure is logged and skipped, so one faulty handler cannot keep the
            // others from seeing the user.
            runCatching { it.handleUser(user) }
                .onFailure {
                    Timber.e(it)
                }
        }
    }

    /**
     * Inline, so the return inside withLock exits promise with the request's value. NonCancellable
     * keeps a started request, token save and handler notification running even if the caller is
     * cancelled.
     */
    private suspend inline fun <T> promise(crossinline request: suspend () -> T): T {
        mutex.withLock {
            return withContext(NonCancellable) {
                request()
            }
        }
    }
}
