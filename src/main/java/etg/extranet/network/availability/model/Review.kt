/*
 * Models one review as kotlinx.serialization decodes it, mapping snake_case keys onto properties
 * and parsing the review date with ZonedDateTimeSerializer.
 */
package etg.extranet.network.availability.model

import etg.extranet.network.serializer.ZonedDateTimeSerializer
import java.time.ZonedDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default settings every key must be present; images, reply,
 * review date and the plus and minus texts also accept an explicit null.
 */
@Serializable
data class Review(
    val detailed: ReviewDetails,
    val id: Int,
    val images: List<Image>?,
    @SerialName("order_context") val orderContext : OrderContext,
    val rating: String,
    val reply: Reply?,
    @Serializable(with = ZonedDateTimeSerializer::class)
    @SerialName("review_date") val reviewDate: ZonedDateTime?,
    @SerialName("review_likes") val reviewLikes: Int,
    @SerialName("review_minus") val reviewMinus: String?,
    @SerialName("review_plus") val reviewPlus: String?,
    @SerialName("review_unlikes") val reviewUnlikes: Int
    )
