// Stand-in for the DEngage push/analytics SDK, which no registry serves here. It keeps the context
// the SDK works with; Dengage sends its push broadcasts through it.
package com.dengage.sdk.util

import android.content.Context

object ContextHolder {

    internal var context: Context? = null
        private set

    /**
     * Keeps the application context of [context], so no activity is held.
     */
    fun resetContext(context: Context) {
        this.context = context.applicationContext
    }
}
