/*
 * Hands the chosen enabled level numbers to the Guru repository's local state change and does no
 * other work.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.repository.GuruRepositoryHolder

class GuruChangeLevelsLocaleUsecase(
    private val guruRepository: GuruRepositoryHolder,
) {
    operator fun invoke(enabledLevels: List<Int>) {
        guruRepository.getGuruRepo().changeLocaleGuruState(enabledLevels = enabledLevels)
    }
}
