/*
 * Starts a config update in the repository, passing on an optional language code that defaults to
 * null.
 */
package etg.extranet.config.usecase

import etg.extranet.config.AppConfigRepository

class UpdateConfigUseCase(
    private val appConfigRepository: AppConfigRepository,
) {
    suspend operator fun invoke(languageCode: String? = null) {
        appConfigRepository.updateConfig(languageCode)
    }
}
