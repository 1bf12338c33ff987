/*
 * Lets any model expose the single calendar date it belongs to.
 */
package etg.extranet.availability.model

import java.time.LocalDate

interface DateOfRange {
    val date: LocalDate
}
