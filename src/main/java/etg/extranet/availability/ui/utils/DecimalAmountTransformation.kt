package etg.extranet.availability.ui.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.math.BigInteger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats whole numbers only, grouped with spaces: 1234567 becomes "1 234 567".
 */
internal val numberFormatter = DecimalFormat("#,###").also { formatter ->
    formatter.decimalFormatSymbols = DecimalFormatSymbols(Locale.getDefault()).also { symbols ->
        symbols.groupingSeparator = ' '
        symbols.decimalSeparator = '.'
        symbols.zeroDigit = '0'
    }
}

/**
 * Shows a typed amount with its whole part grouped by spaces: "1234567.5" is shown as
 * "1 234 567.5". Text that is not digits with at most one dot is shown as typed. The cursor keeps
 * its place among the typed characters.
 */
class DecimalAmountTransformation : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val transformation = transform(text.text)
        val formatted = transformation.formatted ?: return TransformedText(text, OffsetMapping.Identity)
        return TransformedText(
            AnnotatedString(formatted),
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int =
                    transformation.originalToTransformed[offset.coerceIn(0, text.length)]

                override fun transformedToOriginal(offset: Int): Int =
                    transformation.transformedToOriginal[offset.coerceIn(0, formatted.length)]
            }
        )
    }

    private fun transform(original: String): Transformation {
        if (original.isEmpty() || !StringFormatter.decimalInput.matches(original)) {
            return Transformation(null, emptyList(), emptyList())
        }
        val wholePart = original.substringBefore('.')
        val formatted = (if (wholePart.isEmpty()) "" else numberFormatter.format(BigInteger(wholePart))) +
            original.substring(wholePart.length)

        // Walks both texts together: equal characters map onto each other, a grouping space exists
        // only in the formatted text, and a dropped leading zero only in the original one.
        val originalToTransformed = MutableList(original.length + 1) { formatted.length }
        val transformedToOriginal = MutableList(formatted.length + 1) { original.length }
        var i = 0
        var j = 0
        while (i < original.length || j < formatted.length) {
            when {
                i < original.length && j < formatted.length && original[i] == formatted[j] -> {
                    originalToTransformed[i++] = j
                    transformedToOriginal[j++] = i - 1
                }
                j < formatted.length && (i == original.length || formatted[j] == ' ') -> transformedToOriginal[j++] = i
                else -> originalToTransformed[i++] = j
            }
        }
        return Transformation(formatted, originalToTransformed, transformedToOriginal)
    }
}
