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
        // Saving always enables the level. Only currentDiscount and type come from the render
        // model, and changedLevels is forwarded unchanged.
        repository.getGuruRepo().saveGuruLevel(
            level = level,
            enabled = true,
            discount = guruLevel.currentDiscount,
            guruBenefitsEnum = guruBenefits.map { it.guruBenefitEnum },
            guruLevelType = guruLevel.type,
            changedLevels = changedLevels,
        )
    }
}
