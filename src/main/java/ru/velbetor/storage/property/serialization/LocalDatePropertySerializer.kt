/*
 * Converts a LocalDate to and from text in year-month-day form. Text that cannot be parsed is
 * logged and returned as null.
 */
package ru.velbetor.storage.property.serialization

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import timber.log.Timber

class LocalDatePropertySerializer : PropertySerializer<LocalDate> {

    /**
     * The pattern uses a four-digit year and two-digit month and day, separated by hyphens.
     */
    private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    override fun serialize(model: LocalDate): String = formatter.format(model)

    override fun deserialize(text: String): LocalDate? {
        return runCatching { LocalDate.parse(text, formatter) }
            .onFailure { Timber.e(it) }
            .getOrNull()
    }

}
