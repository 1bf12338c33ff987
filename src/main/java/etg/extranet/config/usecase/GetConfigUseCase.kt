/*
 * Suspends to fetch the app config from the repository and returns its nullable result unchanged.
 */
package etg.extranet.config.usecase

import etg.extranet.config.AppConfigRepository
import etg.extranet.network.model.config.AppConfig

class GetConfigUseCase(
    private val appConfigRepository: AppConfigRepository,
) {
    suspend operator fun invoke(): AppConfig? {
        return appConfigRepository.getAppConfig()
    }
}
