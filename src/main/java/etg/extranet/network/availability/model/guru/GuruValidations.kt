/*
 * Maps a JSON object with snake_case keys onto four nested validation objects and a maximum
 * discount kept as a string.
 */
package etg.extranet.network.availability.model.guru

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any of the five keys is absent.
 */
@Serializable
data class GuruValidations(
    @SerialName("benefits_list") val benefitsList: BenefitsList,
    @SerialName("benefits_validation") val benefitsValidation: BenefitsValidation,
    @SerialName("discount_validation") val discountValidation: DiscountValidation,
    @SerialName("levels_min_discounts") val levelsMinDiscounts: LevelsMinDiscounts,
    @SerialName("max_discount") val maxDiscount: String,
)
