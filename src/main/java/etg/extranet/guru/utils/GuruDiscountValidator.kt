/*
 * Works out which other enabled levels need new discounts after the current level's discount is
 * set, and returns them as change records. Levels of type WITH_BENEFITS and levels not ENABLED are
 * never changed. Two passes share one running discount value. The first pass raises higher levels,
 * walking them from the lowest discount up. The second pass lowers levels below the current one,
 * walking from the highest discount down. Increases come first in the result, then decreases.
 */
package etg.extranet.guru.utils

import etg.extranet.guru.models.levels.GuruLevelChangeType
import etg.extranet.guru.models.levels.LevelsToChangeModel
import etg.extranet.network.availability.model.guru.GuruValidations
import etg.extranet.network.availability.model.guru.Level
import etg.extranet.network.booking.model.GuruBenefitType
import etg.extranet.network.model.GuruBenefitStatus

class GuruDiscountValidator {
    operator fun invoke(
        currentLevel: Int,
        currentDiscount: Int,
        currentType: GuruBenefitType,
        guruValidation: GuruValidations,
        levels: List<Level>
    ): List<LevelsToChangeModel> {
        val enabledLevels = levels.filterNot { it.type == GuruBenefitType.WITH_BENEFITS }
            .filter { it.status == GuruBenefitStatus.ENABLED }
        val levelsToChange = mutableListOf<LevelsToChangeModel>()

        // A current level of type WITH_BENEFITS gets no changes at all.
        if (currentType == GuruBenefitType.WITH_BENEFITS) return emptyList()

        val maxDiscount = guruValidation.maxDiscount.toInt()

        val maxDiscountWithBenefits = guruValidation.discountValidation.withBenefits

        var actualDiscount = currentDiscount

        enabledLevels.sortedBy { it.discount }.forEach {
            if (it.level > currentLevel && it.discount <= actualDiscount) {
                // With current discount 10 and max 15, higher levels at 8 and 11 become 11 and
                // then 12. Once the running value reaches 15 it stays there.
                val newDiscount = minOf(maxDiscount, actualDiscount + 1)
                if (newDiscount != it.discount) {
                    actualDiscount = newDiscount
                    levelsToChange.add(
                        LevelsToChangeModel(
                            it.level,
                            actualDiscount,
                            GuruLevelChangeType.INCREASE
                        )
                    )
                }
            }
        }

        // The reset makes the downward pass start from the current discount, not from the last
        // raised value.
        actualDiscount = currentDiscount

        enabledLevels.sortedBy { it.discount }.reversed().forEach {
            if (it.level < currentLevel && it.discount >= actualDiscount) {
                val maxDiscountWithBenefitsForLevel =
                    maxDiscountWithBenefits[it.level.toString()] ?: 0

                // With current discount 10 and a floor of 9, a lower level at 12 is dropped to 9.
                val newDiscount = maxOf(actualDiscount - 1, maxDiscountWithBenefitsForLevel)
                if (newDiscount != it.discount) {
                    levelsToChange.add(
                        LevelsToChangeModel(
                            it.level,
                            newDiscount,
                            GuruLevelChangeType.DECREASE
                        )
                    )
                    actualDiscount = newDiscount
                }
            }
        }

        return levelsToChange
    }
}
