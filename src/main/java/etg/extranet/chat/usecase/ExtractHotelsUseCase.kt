/*
 * Calls user.user() on the service and returns nothing, discarding any result.
 */
package etg.extranet.chat.usecase

import etg.extranet.network.MobstranetService

suspend fun MobstranetService.ExtractHotelsUseCase() {
    user.user()
}
