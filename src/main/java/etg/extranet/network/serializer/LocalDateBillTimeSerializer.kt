package etg.extranet.network.serializer

import java.time.format.DateTimeFormatter

/**
 * Bill dates come as yyyy-MM-dd'T'HH:mm:ss; only the date part is kept.
 */
class LocalDateBillTimeSerializer : BaseLocaleDateSerializer() {
    private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    override fun getFormatter(): DateTimeFormatter {
        return formatter
    }

    override fun getSerialName(): String {
        return "LocalDateSerializer_yyyyMMddTHHmmss"
    }
}
