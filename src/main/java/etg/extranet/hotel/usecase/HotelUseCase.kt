/*
 * Suspending extension on MobstranetService that calls user.user() and discards its result.
 */
package etg.extranet.hotel.usecase

import etg.extranet.network.MobstranetService

suspend fun MobstranetService.HotelUseCase() {
    user.user()
}
