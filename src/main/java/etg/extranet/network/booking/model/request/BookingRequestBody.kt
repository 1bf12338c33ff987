/*
 * Holds the JSON body for a paged booking query, serialized with kotlinx.serialization under the
 * snake_case keys given by its SerialName annotations.
 */
package etg.extranet.network.booking.model.request

import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.DateFilter
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.SortingFilter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only pageNumber and pageSize lack defaults, so every caller must supply them, while each filter
 * stays null unless set; status is encoded through StatusSerializer instead of the default
 * serializer for BookingStatus.
 */
@Serializable
data class BookingRequestBody(
    @SerialName("arrival_at")
    val arrivalAt: DateFilter? = null,

    @SerialName("created_at")
    val createdAt: DateFilter? = null,

    @SerialName("departure_at")
    val departureAt: DateFilter? = null,

    @SerialName("hotel_id")
    val hotelId: Int? = null,

    @SerialName("page_number")
    val pageNumber: Int,

    @SerialName("page_size")
    val pageSize: Int,

    @SerialName("payment_model")
    val paymentModel: PaymentModel? = null,

    val rates: List<Int>? = null,

    val rooms: List<Int>? = null,

    val search: String? = null,

    val sorting: SortingFilter? = null,

    @Serializable(with = StatusSerializer::class)
    val status: BookingStatus? = null,
)
