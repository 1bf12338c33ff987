/*
 * Defines the fixed set of booking-list presets, each pairing a title string resource with a
 * constant name used for tracking.
 */
package etg.extranet.booking.list.entity

import etg.extranet.booking.list.R

sealed class FilterPreset(val title: Int, val trackingName: String) {
    data object All : FilterPreset(R.string.preset_all, "All")
    data object Upcoming : FilterPreset(R.string.preset_upcoming, "Upcoming")
    data object Current : FilterPreset(R.string.preset_current, "Current")
    data object Past : FilterPreset(R.string.preset_past, "Past")
    data object Canceled : FilterPreset(R.string.preset_canceled, "Canceled")
    /**
     * The tracking name is the literal "Noshow", spelled differently from the object name.
     */
    data object NoShow : FilterPreset(R.string.preset_no_show, "Noshow")
}
