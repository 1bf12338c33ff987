/*
 * Describes one bonus chip for rendering, with an optional icon, a title, chosen and enabled
 * flags, and its benefit type.
 */
package etg.extranet.guru.models.settings

import etg.extranet.guru.R
import etg.extranet.network.model.GuruBenefitEnum

data class GuruChipRenderModel(
    val icon: Int?,
    val title: Int,
    val isChosen: Boolean,
    val isEnabled: Boolean = true,
    val guruBenefitEnum: GuruBenefitEnum
) {
    companion object {
        /**
         * Unchosen, enabled add-bonus chip with a plus icon; the benefit field has no default, so
         * this preset sets MEAL.
         */
        val default =
            GuruChipRenderModel(R.drawable.ic_plus, R.string.guru_setting_bonus_add, false, true, GuruBenefitEnum.MEAL)
    }
}
