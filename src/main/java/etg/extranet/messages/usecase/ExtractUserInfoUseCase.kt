/*
 * Requests the current user through the service and discards the result.
 */
package etg.extranet.messages.usecase

import etg.extranet.network.MobstranetService

public suspend fun MobstranetService.ExtractUserInfoUseCase() {
    user.user()
}
