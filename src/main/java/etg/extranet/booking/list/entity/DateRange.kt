/*
 * Sorts a day into three buckets: today, tomorrow, or any other.
 */
package etg.extranet.booking.list.entity

enum class DateRange { TODAY, TOMORROW, OTHER }
