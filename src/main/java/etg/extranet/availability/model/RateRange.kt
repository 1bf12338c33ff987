/*
 * Holds a mutable ArrayList of RateInfoForDate; equality compares list contents.
 */
package etg.extranet.availability.model

data class RateRange(val rates: ArrayList<RateInfoForDate>)
