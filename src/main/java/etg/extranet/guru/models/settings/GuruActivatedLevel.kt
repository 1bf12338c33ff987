/*
 * Immutable display state for one enabled guru level; discount stays null and bonuses empty unless
 * given.
 */
package etg.extranet.guru.models.settings

data class GuruActivatedLevel(
    val guruLevel: Int,
    val descriptionRes: Int,
    val mustBeSavedInGuru: Boolean,
    val discount: Int? = null,
    val bonuses: List<GuruChipRenderModel> = emptyList(),
    val isLocked: Boolean = false
)
