/*
 * Works out the guru level changes for a given level, discount and benefit type by passing them to
 * the discount validator, along with the validations and levels from the current guru settings.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.models.levels.LevelsToChangeModel
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.utils.GuruDiscountValidator
import etg.extranet.network.booking.model.GuruBenefitType

class ChangedGuruLevelsDiscountUsecase(
    private val guruLevelsValidator: GuruDiscountValidator,
    private val guruRepositoryHolder: GuruRepositoryHolder
) {
    operator fun invoke(
        currentLevel: Int,
        currentDiscount: Int,
        currentType: GuruBenefitType
    ): List<LevelsToChangeModel> {
        // The double-bang operator throws if the settings flow holds no value yet, so this must
        // run only after settings have loaded.
        return guruLevelsValidator.invoke(
            currentLevel = currentLevel,
            currentDiscount = currentDiscount,
            currentType = currentType,
            guruValidation = guruRepositoryHolder.getGuruRepo().guruSettingsFlow.value!!.guruValidations,
            levels = guruRepositoryHolder.getGuruRepo().guruSettingsFlow.value!!.levels
        )
    }
}
