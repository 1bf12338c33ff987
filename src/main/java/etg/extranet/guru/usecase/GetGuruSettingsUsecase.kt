/*
 * Turns each emission of the guru repository's settings stream into the render model for the guru
 * settings screen, or null when the settings are null. Room categories are split into rooms inside
 * and outside guru. Levels are split into an active list and a disabled list, and only level
 * numbers 1 to 4 survive either list. The hotel's guru-enabled flag and the repository's changed
 * flag are read once per emission and decide the button state and the mobile-rates flag.
 */
package etg.extranet.guru.usecase

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import etg.extranet.guru.R
import etg.extranet.guru.mappers.GuruChipBenefitMapper
import etg.extranet.guru.models.GuruButtonState
import etg.extranet.guru.models.settings.GuruActivatedLevel
import etg.extranet.guru.models.settings.GuruChipRenderModel
import etg.extranet.guru.models.settings.GuruDisabledLevel
import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.guru.models.settings.GuruSettingsRenderModel
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.network.availability.model.guru.Level
import etg.extranet.network.availability.model.guru.RoomCategory
import etg.extranet.network.booking.model.GuruAvailabilityReason
import etg.extranet.network.model.GuruBenefitStatus
import etg.extranet.user.usecase.GetRoomAreaUsecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetGuruSettingsUsecase(
    private val holder: GuruRepositoryHolder,
    private val mapGuruBenefit: GuruChipBenefitMapper,
    private val getRoomAreaUsecase: GetRoomAreaUsecase
) {

    operator fun invoke(): Flow<GuruSettingsRenderModel?> {
        // Both flags are read as current values inside the map, so a change to either one alone
        // does not produce a new emission; only a new settings value does.
        return holder.getGuruRepo().guruSettingsFlow.map { model ->
            val guruEnabled = holder.getGuruRepo().hotelInfoFlow.value.isGuruEnabled
            val guruSettingsChanged = holder.getGuruRepo().isGuruSettingsChanged()
            // A null settings value maps to a null render model.
            model?.run {
                var idList = mapInGuruRooms(roomCategories)
                var notGuruRooms = mapNotInGuruRooms(roomCategories)
                // A single room outside guru is shown in the guru rooms list
                if (idList.isEmpty() && notGuruRooms.size == 1) {
                    // For example, with no guru rooms and exactly one disabled room, that room
                    // moves into the guru list, so the button below is not ADD_ROOMS.
                    idList = notGuruRooms
                    notGuruRooms = emptyList()
                }
                val guruEnabledList = mapGuruEnabledList(levels)
                val guruDisabledList = mapGuruDisabledList(levels)
                // True only with at most one guru room and guru enabled; zero guru rooms also
                // counts.
                val isMobileRates = idList.size <= 1 && guruEnabled
                // The emptiness check runs after the single-room swap above.
                val stateButton = mapButtonStatus(idList.isEmpty(), guruSettingsChanged, guruEnabled)

                GuruSettingsRenderModel(
                    guruEnabledList,
                    guruDisabledList,
                    idList,
                    notGuruRooms,
                    stateButton,
                    isMobileRates
                )
            }
        }
    }

    @VisibleForTesting
    fun mapButtonStatus(
        isGuruRoomsEmpty: Boolean,
        isGuruChanged: Boolean,
        isGuruEnabled: Boolean
    ) =
        when (isGuruRoomsEmpty) {
            // No guru rooms wins over both flags.
            true -> GuruButtonState.ADD_ROOMS
            false -> when {
                // If guru is enabled but unchanged, the result is DISABLED; if guru is not
                // enabled, the result is ACTIVATE_GURU whatever the changed flag says.
                isGuruEnabled && isGuruChanged -> GuruButtonState.SAVE_GURU_SETTINGS
                isGuruEnabled.not() -> GuruButtonState.ACTIVATE_GURU
                else -> GuruButtonState.DISABLED
            }
        }

    @VisibleForTesting
    fun mapGuruEnabledList(levels: List<Level>) =
        levels.filterNot { it.status == GuruBenefitStatus.DISABLED }
            .map {
                // Level 1 is locked, and a locked level is marked mustBeSavedInGuru even when its
                // status is not ENABLED.
                val isLocked = isGuruLevelLocked(it.level)
                // Levels outside 1 to 4 get a null description and are removed by filterNotNull.
                it.level.mapGuruActivatedLevelDescription()?.let { descriptionTitle ->
                    GuruActivatedLevel(
                        guruLevel = it.level,
                        descriptionRes = descriptionTitle,
                        mustBeSavedInGuru = it.status == GuruBenefitStatus.ENABLED || isLocked,
                        discount = it.discount,
                        bonuses = it.benefits.mapNotNull { benefit ->
                            mapGuruBenefit(benefit = benefit, isChosen = false, isEnabled = false)
                        }.ifEmpty {
                            // A level with no benefit that maps to a chip gets the single default
                            // chip, so the bonuses list is never empty.
                            listOf(GuruChipRenderModel.default)
                        },
                        isLocked = isLocked,
                    )
                }
            }.filterNotNull()

    @VisibleForTesting
    fun mapGuruDisabledList(levels: List<Level>) =
        levels.filter { it.status == GuruBenefitStatus.DISABLED }
            .map {
                // Level 1 has no advantages title, so a disabled level 1 is dropped here, as are
                // level numbers outside 1 to 4.
                it.level.mapGuruActivatedLevelDescription()?.let { title ->
                    it.level.mapGuruAdvantagesTitle()?.let { advantagesTitle ->
                        GuruDisabledLevel(
                            guruLevel = it.level,
                            descriptionRes = title,
                            benefitRes = advantagesTitle
                        )
                    }
                }
            }.filterNotNull()

    @StringRes
    private fun Int.mapGuruActivatedLevelDescription() =
        when (this) {
            LEVEL_1 -> R.string.guru_level_1_description
            LEVEL_2 -> R.string.guru_level_2_description
            LEVEL_3 -> R.string.guru_level_3_description
            LEVEL_4 -> R.string.guru_level_4_description
            else -> null
        }

    @StringRes
    private fun Int.mapGuruAdvantagesTitle() =
        when (this) {
            LEVEL_1 -> null
            LEVEL_2 -> R.string.guru_level_2_bonuses_description
            LEVEL_3 -> R.string.guru_level_3_bonuses_description
            LEVEL_4 -> R.string.guru_level_4_bonuses_description
            else -> null
        }

    @VisibleForTesting
    private fun isGuruLevelLocked(level: Int) = level == LEVEL_1

    /**
     * Every availability reason except DISABLED counts as in guru. mapNotInGuruRooms uses the
     * exact complement, so each category lands in exactly one list.
     */
    @VisibleForTesting
    fun mapInGuruRooms(roomCategories: List<RoomCategory>) =
        mapRoomsByPredicate(roomCategories) { it != GuruAvailabilityReason.DISABLED }

    @VisibleForTesting
    fun mapNotInGuruRooms(roomCategories: List<RoomCategory>) =
        mapRoomsByPredicate(roomCategories) { it == GuruAvailabilityReason.DISABLED }

    private fun mapRoomsByPredicate(
        roomCategories: List<RoomCategory>,
        predicate: (GuruAvailabilityReason) -> Boolean
    ) =
        roomCategories.filter { predicate(it.guruAvailabilityReason) }
            .map {
                // Area text that is not an integer, such as "25.5", is passed to the area use case
                // as 0.
                GuruRoomsRenderModel(
                    roomId = it.id,
                    roomName = it.name,
                    roomCount = it.flexibleCount,
                    roomGuests = it.maxOccupancy,
                    roomArea = getRoomAreaUsecase(it.area.toIntOrNull() ?: 0),
                    roomCategoryType = it.guruAvailabilityReason
                )
            }

    /**
     * Level numbers that have their own string resources.
     */
    companion object {
        private const val LEVEL_1 = 1
        private const val LEVEL_2 = 2
        private const val LEVEL_3 = 3
        private const val LEVEL_4 = 4
    }
}
