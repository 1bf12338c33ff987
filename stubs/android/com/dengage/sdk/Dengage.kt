// Stand-in for the DEngage push/analytics SDK, which no registry serves here. It keeps what the app
// gives it (integration key, language, device id, contact key, push token) in memory and hands a
// DEngage push on to the app's NotificationReceiver as a broadcast; nothing is sent anywhere.
package com.dengage.sdk

import android.content.Context
import android.content.Intent
import com.dengage.sdk.push.NotificationReceiver
import com.dengage.sdk.util.ContextHolder
import com.dengage.sdk.util.DengageUtils

object Dengage {

    private var integrationKey: String? = null
    private var isDevelopment: Boolean = false
    private var language: String? = null
    private var deviceId: String? = null
    private var contactKey: String? = null
    private var token: String? = null

    fun init(context: Context, firebaseIntegrationKey: String) {
        ContextHolder.resetContext(context)
        integrationKey = firebaseIntegrationKey
    }

    fun setDevelopmentStatus(isDebug: Boolean) {
        isDevelopment = isDebug
    }

    fun setLanguage(language: String) {
        this.language = language
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    /**
     * Null forgets the contact, as on logout.
     */
    fun setContactKey(contactKey: String?) {
        this.contactKey = contactKey
    }

    fun onNewToken(token: String) {
        this.token = token
    }

    /**
     * A DEngage push is broadcast to the app's own package with its data as extras, where the
     * NotificationReceiver renders it; other pushes are ignored.
     */
    fun onMessageReceived(data: Map<String, String>?) {
        val context = ContextHolder.context ?: return
        if (data == null || !DengageUtils.showDengageNotification(data)) return
        val intent = Intent(NotificationReceiver.ACTION_RECEIVE).setPackage(context.packageName)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        context.sendBroadcast(intent)
    }
}
