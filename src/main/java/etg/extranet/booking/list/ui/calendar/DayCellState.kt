/*
 * Closed set of day-cell states: four singleton objects, plus Between carrying leading and
 * trailing flags.
 */
package etg.extranet.booking.list.ui.calendar

sealed class DayCellState {
    object Leading : DayCellState()
    object Trailing : DayCellState()
    object Single : DayCellState()
    data class Between(val leading: Boolean, val trailing: Boolean) : DayCellState()
    object Common : DayCellState()
}
