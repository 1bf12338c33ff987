/*
 * Reads and answers hotel reviews over a shared Ktor client. Listing is a GET keyed by hotel id
 * that unwraps the Response envelope. Replying and deleting target the same review endpoint,
 * differ only by HTTP method, and send a ReviewRequestBody naming hotel and review.
 */
package etg.extranet.network.subservice

import etg.extranet.network.availability.model.ReviewRequestBody
import etg.extranet.network.availability.model.ReviewsResponse
import etg.extranet.network.extensions.api
import etg.extranet.network.model.Response
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

class ReviewsService(private val client: HttpClient) {
    suspend fun getReviews(hotelId: Int): ReviewsResponse = client.request {
        api("v1", "reviews")
        parameter("hotel_id", hotelId)
        method = HttpMethod.Get
    }.body<Response<ReviewsResponse>>().data

    suspend fun addReview(
        hotelId: Int,
        reviewId: Int,
        replyText: String?
    ) {
        // PATCH carries the reply text; the response is never read, so nothing is returned.
        client.request {
            api("v1", "review")
            setBody(ReviewRequestBody(hotelId, reviewId, replyText))
            method = HttpMethod.Patch
        }
    }

    suspend fun deleteReview(
        hotelId: Int,
        reviewId: Int
    ) {
        // Same body type as the reply, but built from the two ids only.
        client.request {
            api("v1", "review")
            setBody(ReviewRequestBody(hotelId, reviewId))
            method = HttpMethod.Delete
        }
    }
}
