/*
 * Binds the LocalDate base serializer to a date-time pattern with six fractional-second digits.
 */
package etg.extranet.network.serializer

import java.time.format.DateTimeFormatter

class DateTimeWithMillisSerializer : BaseLocaleDateSerializer() {
    /**
     * Built once and reused for every call.
     */
    private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS")

    override fun getFormatter(): DateTimeFormatter {
        return formatter
    }

    override fun getSerialName(): String {
        return "ZonedDateTimeSerializer_yyyyMMddTHHmmssSSSSSS"
    }
}
