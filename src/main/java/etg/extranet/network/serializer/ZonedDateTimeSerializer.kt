package etg.extranet.network.serializer

import java.time.format.DateTimeFormatter

/**
 * ISO date-time with an offset, such as 2026-12-16T14:05:00+03:00.
 */
class ZonedDateTimeSerializer : BaseZonedDateSerializer() {
    override fun getFormatter(): DateTimeFormatter {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME
    }

    override fun getSerialName(): String {
        return "ZonedDateTimeSerializer_ISOOffsetDateTime"
    }
}
