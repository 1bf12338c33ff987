/*
 * Contract for a toggleable date range: open, close, query state, error, title.
 */
package etg.extranet.availability.model

import etg.extranet.availability.state.SwitchState

interface RangeDialog {
    fun openRange()
    fun closeRange()
    fun hasError(): Boolean
    fun getSwitchState(): SwitchState
    fun getTitle(): String
}
