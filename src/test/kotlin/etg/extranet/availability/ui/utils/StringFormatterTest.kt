/*
 * Unit tests of StringFormatter's price-field filtering: filteredDecimalText is given a
 * TextFieldValue with the cursor at its end and only the resulting text is compared, while
 * decimalInput is probed with containsMatchIn.
 */
package etg.extranet.availability.ui.utils

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** What a price field keeps of what is typed: a decimal with at most two fraction digits. */
class StringFormatterTest {

    private fun filtered(text: String) =
        StringFormatter.filteredDecimalText(TextFieldValue(text, TextRange(text.length))).text

    @Test
    fun `typed amounts lose leading zeros, extra dots and fraction digits past two`() {
        // "0012.345" loses both leading zeros and the third fraction digit, giving "12.34".
        assertEquals("12.34", filtered("0012.345"))
        assertEquals("0.5", filtered(".5"))
        assertEquals("1.23", filtered("1.2.3"))
        assertEquals("0", filtered("000"))
    }

    @Test
    fun `text that is no decimal is refused`() {
        listOf("12a", "-1", "1,5", "1 000").forEach { assertFalse(it, StringFormatter.decimalInput.containsMatchIn(it)) }
        assertTrue(StringFormatter.decimalInput.containsMatchIn("1234.5"))
    }
}
