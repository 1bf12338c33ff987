/*
 * Pairs a level number with its changed discount and the direction of that change.
 */
package etg.extranet.guru.models.levels

data class LevelsToChangeModel(
    val level: Int,
    val changedDiscount: Int,
    val changedType: GuruLevelChangeType
)
