package etg.extranet.config.usecase

import etg.extranet.config.AppConfigRepository
import etg.extranet.config.livesettings.KnownLiveSetting
import kotlinx.coroutines.flow.Flow

class ObserveSettingUseCase(
    private val appConfigRepository: AppConfigRepository,
) {
    /**
     * Emits the setting's current value and each later change from the config.
     */
    suspend operator fun <T : Any> invoke(setting: KnownLiveSetting<T>): Flow<T> {
        return appConfigRepository.observeLiveSetting(setting)
    }
}
