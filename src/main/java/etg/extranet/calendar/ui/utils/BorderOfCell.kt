/*
 * Selects which border segments drawSegmentedBorder draws for a cell.
 */
package etg.extranet.calendar.ui.utils

enum class BorderOfCell {
    Start,
    Center,
    End,
    Full
}
