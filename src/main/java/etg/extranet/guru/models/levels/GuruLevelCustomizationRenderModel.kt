/*
 * Holds one level's editing state: its number, whether it can be deleted, the chosen benefit type
 * and the options for each type.
 */
package etg.extranet.guru.models.levels

import etg.extranet.network.booking.model.GuruBenefitType

data class GuruLevelCustomizationRenderModel(
    val level: Int,
    val isPossibleToDelete: Boolean,
    val chosenType: GuruBenefitType,
    val levelsType: List<GuruLevelRenderModel>
)
