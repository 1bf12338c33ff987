/*
 * Saves one Guru level through the repository and always marks it enabled. The discount and type
 * are read from the level render model, and the benefit chips are reduced to their benefit enum
 * values.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.models.levels.GuruLevelRenderModel
import etg.extranet.guru.models.levels.LevelsToChangeModel
import etg.extranet.guru.models.settings.GuruChipRenderModel
import etg.extranet.guru.repository.GuruRepositoryHolder

class SaveGuruLevelUsecase(private val repository: GuruRepositoryHolder) {

    operator fun invoke(
        level: Int,
        guruLevel: GuruLevelRenderModel,
        guruBenefits: List<GuruChipRenderModel>,
        changedLevels: List<LevelsToChangeModel>,
    ) {
        // The level number comes from the separate level argument, not from guruLevel, and
        // changedLevels is passed through unchanged.
        repository.getGuruRepo().saveGuruLevel(
            guruLevel = level,
            isEnabled = true,
            discount = guruLevel.currentDiscount,
            benefits = guruBenefits.map { it.guruBenefitEnum },
            type = guruLevel.type,
            changedLevels = changedLevels,
        )
    }
}
