/*
 * Describes one benefit type for a level: its allowed discount range, current discount and bonus
 * chips.
 */
package etg.extranet.guru.models.levels

import etg.extranet.guru.models.settings.GuruChipRenderModel
import etg.extranet.network.booking.model.GuruBenefitType

data class GuruLevelRenderModel(
    val type: GuruBenefitType,
    val miniDiscount: Int,
    val maxDiscount: Int,
    val currentDiscount: Int,
    val minMandatoryBonus: Int,
    val minOptionalBonus: Int,
    val mandatoryBonuses: List<GuruChipRenderModel>,
    val optionalBonuses: List<GuruChipRenderModel>
) {
    /**
     * Mandatory chips come first, then optional ones, and a chip in both lists appears twice.
     */
    fun benefits(): List<GuruChipRenderModel> = mandatoryBonuses + optionalBonuses
}
