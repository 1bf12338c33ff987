/*
 * Builds the render state for the quick Guru setup screen from the settings and hotel info
 * currently held by the Guru repository. Each configured level becomes a level render state whose
 * title, description and bonuses are string resource ids, chosen by level number 1 to 4. The
 * discount range shown is the smallest and largest discount across the levels. Settings must
 * already be present in the repository before invoking.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.R
import etg.extranet.guru.models.GuruLevelRenderState
import etg.extranet.guru.models.QuickGuruRenderState
import etg.extranet.guru.repository.GuruRepositoryHolder

class GetQuickGuruSettingsUsecase(private val guruRepository: GuruRepositoryHolder) {

    operator fun invoke(): QuickGuruRenderState {
        // checkNotNull throws IllegalStateException when the settings flow still holds null, so
        // the settings must be loaded first.
        val guruSettings = checkNotNull(guruRepository.getGuruRepo().guruSettingsFlow.value)
        val hotelId = guruRepository.getGuruRepo().hotelInfoFlow.value.hotelId
        return QuickGuruRenderState(
            hotelId = hotelId,
            selectedOneTap = true,
            guruLevelEnabled = guruSettings.levels.map { guruLevelModel ->
                GuruLevelRenderState(
                    level = guruLevelModel.level,
                    title = getGuruLevelTitle(),
                    description = getDescription(guruLevelModel.level),
                    bonuses = getBonuses(guruLevelModel.level),
                    isLocked = isGuruLevelLocked(guruLevelModel.level),
                    enabled = true
                )
            },
            minimumGuruDiscount = guruSettings.levels.minOf { it.discount },
            maximumGuruDiscount = guruSettings.levels.maxOf { it.discount },
        )
    }

    private fun getGuruLevelTitle(): Int {
        return R.string.guru_level
    }

    /**
     * Any level outside 1..4 throws here or in getBonuses, so one unknown level makes the whole
     * invoke fail.
     */
    private fun getDescription(level: Int): Int {
        return when (level) {
            LEVEL_1 -> R.string.guru_level_1_description
            LEVEL_2 -> R.string.guru_level_2_description
            LEVEL_3 -> R.string.guru_level_3_description
            LEVEL_4 -> R.string.guru_level_4_description
            else -> throw IllegalArgumentException("Unknown guru level: $level")
        }
    }

    private fun getBonuses(level: Int): Int {
        return when (level) {
            LEVEL_1 -> R.string.guru_level_1_bonuses_description
            LEVEL_2 -> R.string.guru_level_2_bonuses_description
            LEVEL_3 -> R.string.guru_level_3_bonuses_description
            LEVEL_4 -> R.string.guru_level_4_bonuses_description
            else -> throw IllegalArgumentException("Unknown guru level: $level")
        }
    }

    /**
     * Level 1 is the only level reported as locked.
     */
    private fun isGuruLevelLocked(level: Int) = level == LEVEL_1

    companion object {
        private const val LEVEL_1 = 1
        private const val LEVEL_2 = 2
        private const val LEVEL_3 = 3
        private const val LEVEL_4 = 4
    }
}
