/*
 * Display data for one Guru level: its number, string resource ids for the title, description and
 * bonuses, and locked and enabled flags.
 */
package etg.extranet.guru.models

import androidx.annotation.StringRes

data class GuruLevelRenderState(
    val level: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @StringRes val bonuses: Int,
    val isLocked: Boolean,
    val enabled: Boolean
)
