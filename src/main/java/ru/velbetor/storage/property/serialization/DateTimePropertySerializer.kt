/*
 * Converts a ZonedDateTime to and from ISO zoned text, which keeps both the offset and the zone
 * id.
 */
package ru.velbetor.storage.property.serialization

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import timber.log.Timber

class DateTimePropertySerializer : PropertySerializer<ZonedDateTime> {

    override fun serialize(model: ZonedDateTime): String =
        DateTimeFormatter.ISO_ZONED_DATE_TIME.format(model)

    override fun deserialize(text: String): ZonedDateTime? {
        // Text that cannot be parsed is logged and then returned as null, so callers see it the
        // same way as a missing value.
        return runCatching {
            ZonedDateTime.parse(text, DateTimeFormatter.ISO_ZONED_DATE_TIME)
        }.onFailure { Timber.e(it) }.getOrNull()
    }

}
