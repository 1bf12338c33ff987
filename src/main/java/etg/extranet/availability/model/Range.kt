/*
 * Holds a mutable ArrayList of AvailabilityDate; equality compares list contents.
 */
package etg.extranet.availability.model

data class Range(val dates: ArrayList<AvailabilityDate>)
