// Stand-in for the DEngage push/analytics SDK, which no registry serves here: a DEngage push as
// read from its data. The data keys are messageId, messageSource ("DENGAGE" for these pushes),
// title, message, targetUrl (the link a tap opens) and carouselContent (a JSON array of
// {"title", "description"}).
package com.dengage.sdk.domain.push.model

import android.os.Bundle
import org.json.JSONArray

data class Message(
    val messageId: Int,
    val messageSource: String,
    val title: String,
    val message: String,
    val carouselContent: List<CarouselItem>,
    internal val targetUrl: String = "",
) {
    companion object {
        internal const val KEY_MESSAGE_ID = "messageId"
        internal const val KEY_MESSAGE_SOURCE = "messageSource"
        internal const val KEY_TITLE = "title"
        internal const val KEY_MESSAGE = "message"
        internal const val KEY_CAROUSEL_CONTENT = "carouselContent"
        internal const val KEY_TARGET_URL = "targetUrl"
        internal const val DENGAGE_SOURCE = "DENGAGE"

        /**
         * Reads a push from the extras its broadcast carries; null when they hold no DEngage push.
         */
        internal fun from(extras: Bundle?): Message? {
            val source = extras?.getString(KEY_MESSAGE_SOURCE) ?: return null
            if (source != DENGAGE_SOURCE) return null
            val carousel = JSONArray(extras.getString(KEY_CAROUSEL_CONTENT) ?: "[]")
            return Message(
                messageId = extras.getString(KEY_MESSAGE_ID)?.toIntOrNull() ?: 0,
                messageSource = source,
                title = extras.getString(KEY_TITLE).orEmpty(),
                message = extras.getString(KEY_MESSAGE).orEmpty(),
                carouselContent = (0 until carousel.length()).map { index ->
                    val item = carousel.getJSONObject(index)
                    CarouselItem(item.optString("title"), item.optString("description"))
                },
                targetUrl = extras.getString(KEY_TARGET_URL).orEmpty(),
            )
        }
    }
}
