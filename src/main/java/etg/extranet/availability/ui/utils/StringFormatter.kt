/*
 * String helpers for amount input that normalize decimal text typed into a text field while
 * keeping its selection aligned. They also strip grouping spaces and commas out of formatted
 * amounts.
 */
package etg.extranet.availability.ui.utils

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.math.max

object StringFormatter {

    fun removeSpacesAndCommas(text: String): String = text.trim().replace(" ", "").replace(",", "")

    /**
     * Accepts empty text, a bare dot, "12.", ".5" or "12.34", and rejects any second dot.
     */
    val decimalInput by lazy { Regex("^\\d*\\.?\\d*\$") }

    fun filteredDecimalText(input: TextFieldValue): TextFieldValue {
        // Drop leading zeros, keeping a single one when the text is only zeros.
        var text = input.text.replaceFirst("^0+(?!\$)".toRegex(), "")
        val startWithDot = input.text.startsWith('.')

        var selectionStart = input.selection.start
        var selectionEnd = input.selection.end

        // The inserted "0" shifts the text right by one, so ".5" with the caret at 2 becomes "0.5"
        // with the caret at 3. A range selection only moves its end.
        if (startWithDot) {
            text = "0$text"
            if (selectionStart == selectionEnd) {
                selectionStart += 1
            }
            selectionEnd += 1
        }

        val splitText = text.split('.')
        if (splitText.size > 1) {
            // At most two fraction digits survive, and extra dots are dropped: "1.234" becomes
            // "1.23", and "1.2.3" also becomes "1.23".
            text = if (splitText[1].length > 2) {
                splitText[0] + "." + splitText[1].substring(0, 2)
            } else {
                splitText[0] + "." + splitText.subList(1, splitText.size).joinToString("")
            }
        } else {
            text = splitText.joinToString("")
        }

        return input.copy(
            text = if (text.startsWith('.')) "0$text" else text,
            selection = TextRange(selectionStart, selectionEnd)
        )
    }


    /**
     * Compares position by position and, only when new is longer, collects new's differing
     * characters: new "1234" with old "124" gives "34".
     */
    fun getDifferences(new: String, old: String): String {
        val maxLen = max(new.length, old.length)
        val result = StringBuilder()

        for (i in 0 until maxLen) {
            val newChar = if (i < new.length) new[i] else '\u0000'
            val oldChar = if (i < old.length) old[i] else '\u0000'

            if (new.length > old.length && newChar != oldChar) {
                result.append(newChar)
            }
        }
        return result.toString()

    }
}
