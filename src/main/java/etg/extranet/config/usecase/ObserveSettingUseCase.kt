package etg.extranet.config.usecase

import etg.extranet.config.AppConfigRepository
import etg.extranet.config.livesettings.KnownLiveSetting
import kotlinx.coroutines.flow.Flow

class ObserveSettingUseCase(
    private val appConfigRepository: AppConfigRepository,
) {
    /**
     * Emitted values are nullable even though T itself is non-null.
     */
    suspend operator fun <T : Any> invoke(setting: KnownLiveSetting<T>): Flow<T?> {
        return appConfigRepository.observeLiveSetting(setting)
    }
}
