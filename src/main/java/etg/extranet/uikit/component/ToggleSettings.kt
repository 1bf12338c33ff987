/*
 * Describes how a toggle looks: unlocked toggles carry separate enabled and disabled settings, and
 * locked toggles carry a single setting.
 */
package etg.extranet.uikit.component

sealed class ToggleSettings {
    data class Unlocked(
        val enabled: ToggleSetting,
        val disabled: ToggleSetting,
    ) : ToggleSettings()

    data class Locked(
        val locked: ToggleSetting,
    ) : ToggleSettings()
}
