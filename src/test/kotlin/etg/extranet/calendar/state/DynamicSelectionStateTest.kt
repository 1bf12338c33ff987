/*
 * Checks DynamicSelectionState by clicking days of one month and reading the selection back as the
 * list of selected day numbers, in day order.
 */
package etg.extranet.calendar.state

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Clicks on calendar dates select single dates, toggled sets or periods. */
class DynamicSelectionStateTest {

    private fun day(n: Int) = LocalDate.of(2026, 3, n)

    private fun DynamicSelectionState.selected() = (1..31).filter { isDateSelected(day(it)) }

    /**
     * Returns the state itself, so clicks can be chained and read back in one expression.
     */
    private fun DynamicSelectionState.click(vararg days: Int) = apply { days.forEach { onDateSelected(day(it)) } }

    @Test
    fun `a period runs from its first clicked date to the last one`() {
        val state = DynamicSelectionState(SelectionMode.PERIOD).click(3, 6)
        assertEquals(listOf(3, 4, 5, 6), state.selected())
        // Clicking 4 inside the period 3 to 6 makes it the new end, leaving 3 and 4; clicking 1,
        // before the start, leaves only 1, and clicking 1 again clears the selection.
        assertEquals(listOf(3, 4), state.click(4).selected())
        assertEquals(listOf(1), state.click(1).selected())
        state.click(1)
        assertFalse(state.isAnyDateSelected)
    }

    @Test
    fun `multiple mode toggles dates, single mode keeps the last one, reset clears`() {
        val multiple = DynamicSelectionState(SelectionMode.MULTIPLE).click(3, 9, 5, 3)
        // Clicking 3 a second time takes it out again; the result is in order because selected
        // scans the days from 1 upward.
        assertEquals(listOf(5, 9), multiple.selected())
        multiple.deleteSelectedDates()
        assertFalse(multiple.isAnyDateSelected)

        assertEquals(listOf(9), DynamicSelectionState(SelectionMode.SINGLE).click(3, 9).selected())
        // Clicking the one selected date again unselects it.
        assertEquals(emptyList<Int>(), DynamicSelectionState(SelectionMode.SINGLE).click(3, 3).selected())
    }
}
