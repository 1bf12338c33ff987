/*
 * Turns one benefit enum value into the render model for a selectable chip. Invoke picks a
 * drawable and a string resource for the value, then passes them with the chosen and enabled flags
 * to a private builder. Null, and any constant without a branch, map to null instead of a chip.
 */
package etg.extranet.guru.mappers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import etg.extranet.guru.R
import etg.extranet.guru.models.settings.GuruChipRenderModel
import etg.extranet.network.model.GuruBenefitEnum

/**
 * Holds no state, so one instance can be reused for any number of calls.
 */
class GuruChipBenefitMapper() {

    /**
     * By default the chip is not chosen and is enabled; for example, invoke(GuruBenefitEnum.SPA)
     * gives icon ic_spa, title guru_setting_benefit_spa, isChosen false and isEnabled true.
     */
    operator fun invoke(
        benefit: GuruBenefitEnum?,
        isChosen: Boolean = false,
        isEnabled: Boolean = true
    ): GuruChipRenderModel? {
        // The else branch covers null and every constant not listed here, so a new enum constant
        // yields null rather than an exception until a branch is added for it.
        return when (benefit) {
            GuruBenefitEnum.PARKING -> createGuruChipRenderModel(
                R.drawable.ic_parking,
                R.string.guru_setting_benefit_parking,
                isChosen,
                benefit,
                isEnabled
            )

            // BREAKFAST and MEAL share the ic_meal icon, so these two chips differ only by their
            // title text.
            GuruBenefitEnum.BREAKFAST -> createGuruChipRenderModel(
                R.drawable.ic_meal,
                R.string.guru_setting_benefit_breakfast,
                isChosen,
                benefit,
                isEnabled
            )

            GuruBenefitEnum.EARLY_CHECKIN -> createGuruChipRenderModel(
                R.drawable.ic_early_checkin,
                R.string.guru_setting_benefit_early_checkin,
                isChosen,
                benefit,
                isEnabled
            )

            GuruBenefitEnum.LAUNDRY -> createGuruChipRenderModel(
                R.drawable.ic_laundry,
                R.string.guru_setting_benefit_laundry,
                isChosen,
                benefit,
                isEnabled
            )

            GuruBenefitEnum.MEAL -> createGuruChipRenderModel(
                R.drawable.ic_meal,
                R.string.guru_setting_benefit_meal,
                isChosen,
                benefit,
                isEnabled
            )

            GuruBenefitEnum.FITNESS -> createGuruChipRenderModel(
                R.drawable.ic_fitness,
                R.string.guru_setting_benefit_fitness,
                isChosen,
                benefit,
                isEnabled
            )

            GuruBenefitEnum.SPA -> createGuruChipRenderModel(
                R.drawable.ic_spa,
                R.string.guru_setting_benefit_spa,
                isChosen,
                benefit,
                isEnabled
            )

            GuruBenefitEnum.MINIBAR -> createGuruChipRenderModel(
                R.drawable.ic_minibar,
                R.string.guru_setting_benefit_minibar,
                isChosen,
                benefit,
                isEnabled
            )

            GuruBenefitEnum.COMPLIMENT -> createGuruChipRenderModel(
                R.drawable.ic_compliment,
                R.string.guru_setting_benefit_compliment,
                isChosen,
                benefit,
                isEnabled
            )

            GuruBenefitEnum.LATE_CHECKOUT -> createGuruChipRenderModel(
                R.drawable.ic_late_checkout,
                R.string.guru_setting_benefit_late_checkout,
                isChosen,
                benefit,
                isEnabled
            )

            GuruBenefitEnum.ROOM_UPGRADE -> createGuruChipRenderModel(
                R.drawable.ic_room_upgrade,
                R.string.guru_setting_benefit_room_upgrade,
                isChosen,
                benefit,
                isEnabled
            )

            else -> null
        }
    }

    /**
     * Takes isChosen, then the benefit, then isEnabled, while the render model constructor puts
     * isEnabled before the benefit, so this builder reorders the two.
     */
    private fun createGuruChipRenderModel(
        @DrawableRes icon: Int? = null,
        @StringRes title: Int,
        isChosen: Boolean,
        guruBenefitEnum: GuruBenefitEnum,
        isEnabled: Boolean
    ): GuruChipRenderModel {
        // The arguments are positional, so isEnabled must come before guruBenefitEnum to match the
        // constructor.
        return GuruChipRenderModel(
            icon,
            title,
            isChosen,
            isEnabled,
            guruBenefitEnum,
        )
    }
}
