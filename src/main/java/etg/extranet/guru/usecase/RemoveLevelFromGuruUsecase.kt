/*
 * Hands a level number to the Guru repository's level removal, with no checks of its own.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.repository.GuruRepositoryHolder

class RemoveLevelFromGuruUsecase(private val guruRepository: GuruRepositoryHolder) {

    operator fun invoke(level: Int) {
        guruRepository.getGuruRepo().removeGuruLevel(level = level)
    }
}
