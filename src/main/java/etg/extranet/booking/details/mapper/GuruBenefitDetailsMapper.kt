/*
 * Turns one guru benefit enum value into the string and drawable resource IDs that describe it on
 * the booking details screen. The whole mapping is a fixed table inside one when expression and
 * keeps no state. Eleven listed values get a title, a description and an icon, and every other
 * value gets null.
 */
package etg.extranet.booking.details.mapper

import etg.extranet.booking.details.R
import etg.extranet.booking.details.model.GuruBenefitsDetails
import etg.extranet.network.model.GuruBenefitEnum
import etg.extranet.uikit.R as UiKitR

/**
 * Holds no fields, so the module below registers one shared instance and callers use it as a
 * function through invoke.
 */
internal class GuruBenefitDetailsMapper {
    /**
     * Returns null instead of throwing for an unmapped value, so a caller turning a list of
     * benefits into details can drop the ones with no display data. For example, PARKING yields
     * the parking title, the parking description and the parking icon.
     */
    operator fun invoke(benefit: GuruBenefitEnum): GuruBenefitsDetails? {
        // Titles and descriptions come from this feature's R, while icons come from the shared UI
        // kit R imported as UiKitR. Each branch takes its title and its description from the same
        // key name.
        return when (benefit) {
            GuruBenefitEnum.BREAKFAST -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_breakfast_title,
                descriptionRes = R.string.guru_benefit_breakfast_description,
                icon = UiKitR.drawable.ic_guru_food,
            )
            GuruBenefitEnum.ROOM_UPGRADE -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_room_upgrade_title,
                descriptionRes = R.string.guru_benefit_room_upgrade_description,
                icon = UiKitR.drawable.ic_guru_room_size,
            )
            GuruBenefitEnum.EARLY_CHECKIN -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_early_checkin_title,
                descriptionRes = R.string.guru_benefit_early_checkin_description,
                icon = UiKitR.drawable.ic_guru_early_check_in,
            )
            GuruBenefitEnum.LATE_CHECKOUT -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_late_checkout_title,
                descriptionRes = R.string.guru_benefit_late_checkout_description,
                icon = UiKitR.drawable.ic_guru_late_checkout,
            )
            GuruBenefitEnum.PARKING -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_parking_title,
                descriptionRes = R.string.guru_benefit_parking_description,
                icon = UiKitR.drawable.ic_guru_parking,
            )
            GuruBenefitEnum.COMPLIMENT -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_compliment_title,
                descriptionRes = R.string.guru_benefit_compliment_description,
                icon = UiKitR.drawable.ic_guru_present,
            )
            GuruBenefitEnum.MINIBAR -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_minibar_title,
                descriptionRes = R.string.guru_benefit_minibar_description,
                icon = UiKitR.drawable.ic_guru_bar,
            )
            GuruBenefitEnum.SPA -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_spa_title,
                descriptionRes = R.string.guru_benefit_spa_description,
                icon = UiKitR.drawable.ic_guru_spa,
            )
            GuruBenefitEnum.FITNESS -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_fitness_title,
                descriptionRes = R.string.guru_benefit_fitness_description,
                icon = UiKitR.drawable.ic_guru_sport,
            )
            // Uses the same food icon as BREAKFAST, so on screen these two benefits differ only by
            // their text.
            GuruBenefitEnum.MEAL -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_meal_title,
                descriptionRes = R.string.guru_benefit_meal_description,
                icon = UiKitR.drawable.ic_guru_food,
            )
            GuruBenefitEnum.LAUNDRY -> GuruBenefitsDetails(
                titleRes = R.string.guru_benefit_laundry_title,
                descriptionRes = R.string.guru_benefit_laundry_description,
                icon = UiKitR.drawable.ic_guru_washing_machine,
            )
            else -> null
        }
    }
}
