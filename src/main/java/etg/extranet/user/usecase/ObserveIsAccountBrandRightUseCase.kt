/*
 * Merges a live setting flow with the observed user flow, so a new Boolean is emitted whenever
 * either one changes. The user's domain sign is compared with the Brand that this app's brand maps
 * to.
 */
package etg.extranet.user.usecase

import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.network.model.user.Brand
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.model.UserAppBrand

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

public class ObserveIsAccountBrandRightUseCase(
    private val userRepository: UserRepository,
    private val userAppBrand: UserAppBrand,
    private val getObserveSettingUseCase: ObserveSettingUseCase,
) {
    // Emits true when the user's account brand differs from the app brand and redirects are not ignored
    public suspend operator fun invoke(): Flow<Boolean> {
        return getObserveSettingUseCase(LiveSettings.ignoreRedirectState)
            .combine(
                userRepository.observeUser().map { user ->
                    user?.domainSign != null && user.domainSign != mapAppBrandToBrand()
                },
            ) { ignoreRedirectState, isBrandsDifferent ->
                ignoreRedirectState.not() && isBrandsDifferent
            }
    }

    private fun mapAppBrandToBrand(): Brand {
        // Exhaustive when: a new UserAppBrand value needs a Brand mapping here before this
        // compiles.
        return when (userAppBrand) {
            UserAppBrand.ETG -> Brand.ETG
            UserAppBrand.VELBETOR -> Brand.VELBETOR
        }
    }
}
