package etg.extranet.availability.ui.utils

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
    }
}
