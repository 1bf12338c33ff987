/*
 * Sends user feedback and contact details as one POST through the shared Ktor client; the response
 * body is never read.
 */
package etg.extranet.network.subservice

import etg.extranet.network.extensions.api
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class AppFeedbackService(
    private val client: HttpClient
) {
    suspend fun sendFeedback(
        contactInfo: String?,
        message: String?
    ) {
        client.post {
            api("v1", "leave_feedback")

            // Nulls go into the map unchanged and are left to the client's serializer.
            setBody(
                mapOf(
                    "contact_info" to contactInfo,
                    "message" to message
                )
            )
        }
    }
}
