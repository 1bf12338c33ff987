/*
 * Asks the service's user API to restore the password for the given email.
 */
package etg.extranet.login.usecase

import etg.extranet.network.MobstranetService

suspend fun MobstranetService.RestorePasswordUseCase(
    email: String,
) {
    user.restorePassword(email)
}
