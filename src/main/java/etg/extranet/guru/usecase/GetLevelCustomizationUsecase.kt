/*
 * Builds the customization model for one guru level from the current value of the settings flow,
 * not from a stream. There is always a discount-only variant, and for levels other than 1 a
 * with-benefits variant as well. Each variant takes its limits from validation maps keyed by the
 * level number as a string. Missing settings or a missing level throw IllegalStateException, and a
 * missing validation entry throws NullPointerException.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.mappers.GuruChipBenefitMapper
import etg.extranet.guru.models.levels.GuruLevelCustomizationRenderModel
import etg.extranet.guru.models.levels.GuruLevelRenderModel
import etg.extranet.guru.models.settings.GuruChipRenderModel
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.network.availability.model.guru.BenefitDetail
import etg.extranet.network.availability.model.guru.GuruModel
import etg.extranet.network.availability.model.guru.Level
import etg.extranet.network.booking.model.GuruBenefitType
import etg.extranet.network.model.GuruBenefitEnum
import etg.extranet.network.model.GuruBenefitStatus

class GetLevelCustomizationUsecase(
    private val guruRepository: GuruRepositoryHolder,
    private val benefitMapper: GuruChipBenefitMapper
) {

    operator fun invoke(level: Int): GuruLevelCustomizationRenderModel {
        // invoke must be called only after settings have been loaded.
        val guruState = checkNotNull(guruRepository.getGuruRepo().guruSettingsFlow.value)

        val levelAttrs =
            checkNotNull(guruState.levels.firstOrNull { it.level == level })

        val levels = mutableListOf(mapWithNoBonuses(guruState, level))
        // This runs even for level 1 and is then discarded. Level 1 therefore still needs
        // with-benefits validation entries, or the !! in mapLevelRenderModel throws.
        val withBonuses = mapWithBonuses(guruState, level)
        if (level != 1) {
            levels.add(withBonuses)
        }

        // Deletion is offered only for an ENABLED level other than 1.
        val isEnabled =
            level != 1 && levelAttrs.status == GuruBenefitStatus.ENABLED

        return GuruLevelCustomizationRenderModel(
            level = level,
            isPossibleToDelete = isEnabled,
            chosenType = levelAttrs.type,
            levelsType = levels
        )
    }

    /**
     * The discount-only variant uses BenefitDetail(0, 0) as its benefit limits instead of a
     * lookup.
     */
    private fun mapWithNoBonuses(guruState: GuruModel, level: Int): GuruLevelRenderModel =
        mapLevelRenderModel(
            guruState = guruState,
            level = level,
            minDiscount = guruState.guruValidations.discountValidation.withoutBenefits[level.toString()],
            benefitsValidation = BenefitDetail(0, 0),
            type = GuruBenefitType.ONLY_DISCOUNT
        )

    /**
     * Limits are looked up by the level as a string, so level 3 uses key "3".
     */
    private fun mapWithBonuses(guruState: GuruModel, level: Int): GuruLevelRenderModel =
        mapLevelRenderModel(
            guruState = guruState,
            level = level,
            minDiscount = guruState.guruValidations.discountValidation.withBenefits[level.toString()],
            benefitsValidation = guruState.guruValidations.benefitsValidation.normal[level.toString()],
            type = GuruBenefitType.WITH_BENEFITS
        )

    private fun mapLevelRenderModel(
        guruState: GuruModel,
        level: Int,
        minDiscount: Int?,
        benefitsValidation: BenefitDetail?,
        type: GuruBenefitType
    ): GuruLevelRenderModel {

        val selectedLevelAttrs =
            checkNotNull(guruState.levels.firstOrNull { it.level == level })

        // The variant whose type matches the level's saved type is treated as the selected tab.
        val isSelectedTab = selectedLevelAttrs.type == type

        // For example, if the saved type is WITH_BENEFITS with discount 15, the with-benefits tab
        // shows 15 and the discount-only tab starts at its own minimum.
        return GuruLevelRenderModel(
            type = type,
            miniDiscount = minDiscount!!,
            maxDiscount = guruState.guruValidations.maxDiscount.toInt(),
            currentDiscount = if (isSelectedTab) selectedLevelAttrs.discount else minDiscount,
            minMandatoryBonus = benefitsValidation?.mandatory!!,
            minOptionalBonus = benefitsValidation.special,
            mandatoryBonuses = mapBenefits(
                benefits = guruState.guruValidations.benefitsList.mandatory,
                currentLevel = selectedLevelAttrs,
                isCurrentLevel = isSelectedTab
            ),
            optionalBonuses = mapBenefits(
                benefits = guruState.guruValidations.benefitsList.special,
                currentLevel = selectedLevelAttrs,
                isCurrentLevel = isSelectedTab
            )
        )
    }

    private fun mapBenefits(
        benefits: List<GuruBenefitEnum?>,
        currentLevel: Level,
        isCurrentLevel: Boolean
    ): List<GuruChipRenderModel> =
        benefits.filterNotNull()
            .mapNotNull {
                // Null benefits are skipped, and so are benefits the mapper returns null for.
                // Every chip is enabled, but a chip is chosen only on the selected tab and only if
                // the level already has that benefit.
                benefitMapper(
                    benefit = it,
                    isChosen = currentLevel.benefits.contains(it) && isCurrentLevel,
                    isEnabled = true
                )
            }
}
