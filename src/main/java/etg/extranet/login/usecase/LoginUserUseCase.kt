/*
 * Logs in through the service's user API and returns its LoginResponse; any failure propagates to
 * the caller.
 */
package etg.extranet.login.usecase

import etg.extranet.network.MobstranetService
import etg.extranet.network.auth.model.login.LoginResponse

suspend fun MobstranetService.LoginUserUseCase(
    email: String,
    password: String,
): LoginResponse {
    return user.login(email, password)
}
