/*
 * Suspends while the Guru repository loads its Guru settings; run it before reading those
 * settings.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.repository.GuruRepositoryHolder

class InitGuruSettingsUsecase(private val repository: GuruRepositoryHolder) {
    suspend operator fun invoke() {
        repository.getGuruRepo().loadGuruSettings()
    }
}
