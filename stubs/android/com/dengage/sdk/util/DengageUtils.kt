// Stand-in for the DEngage push/analytics SDK, which no registry serves here. It tells a DEngage
// push apart from other pushes by its data.
package com.dengage.sdk.util

import com.dengage.sdk.domain.push.model.Message

object DengageUtils {

    /**
     * True when the push data carries the DEngage message source, so the SDK shows it.
     */
    fun showDengageNotification(data: Map<String, String>?): Boolean =
        data?.get(Message.KEY_MESSAGE_SOURCE) == Message.DENGAGE_SOURCE
}
