// Stand-in for the DEngage push/analytics SDK, which no registry serves here. A receiver base for
// DEngage push broadcasts: it shows a plain push as a notification, reads a carousel push from the
// intent and asks the subclass to render it, opens a tapped push's target, and builds the intents,
// pending intents and channel the subclass uses. No images are fetched.
package com.dengage.sdk.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dengage.sdk.domain.push.model.CarouselItem
import com.dengage.sdk.domain.push.model.Message

open class NotificationReceiver : BroadcastReceiver() {

    /**
     * A received push and a tap on a carousel arrow show the carousel around the current item; a
     * received push without carousel shows as a plain notification; a tapped push opens its
     * target. Other actions need nothing here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_OPEN) return open(context, intent.extras)
        if (intent.action != ACTION_RECEIVE && intent.action != ACTION_CAROUSEL_ITEM_CLICK) return
        val message = Message.from(intent.extras) ?: return
        val items = message.carouselContent
        if (items.isEmpty()) {
            if (intent.action == ACTION_RECEIVE) showPlain(context, intent, message)
            return
        }
        val current = intent.getIntExtra(EXTRA_CURRENT_INDEX, 0).mod(items.size)
        onCarouselRender(
            context,
            intent,
            message,
            items[(current - 1).mod(items.size)],
            items[current],
            items[(current + 1).mod(items.size)],
        )
    }

    open fun onCarouselRender(
        context: Context,
        intent: Intent,
        message: Message,
        leftCarouselItem: CarouselItem,
        currentCarouselItem: CarouselItem,
        rightCarouselItem: CarouselItem,
    ) = Unit

    protected fun getDeleteIntent(extras: Bundle?, packageName: String): Intent =
        pushIntent(ACTION_DELETE, extras, packageName)

    protected fun getContentIntent(extras: Bundle?, packageName: String): Intent =
        pushIntent(ACTION_OPEN, extras, packageName)

    protected fun getItemClickIntent(extras: Bundle?, packageName: String): Intent =
        pushIntent(ACTION_ITEM_CLICK, extras, packageName)

    /**
     * The carousel moves one item back, wrapping around.
     */
    protected fun getLeftItemIntent(extras: Bundle?, packageName: String): Intent =
        pushIntent(ACTION_CAROUSEL_ITEM_CLICK, extras, packageName)
            .putExtra(EXTRA_CURRENT_INDEX, (extras?.getInt(EXTRA_CURRENT_INDEX) ?: 0) - 1)

    protected fun getRightItemIntent(extras: Bundle?, packageName: String): Intent =
        pushIntent(ACTION_CAROUSEL_ITEM_CLICK, extras, packageName)
            .putExtra(EXTRA_CURRENT_INDEX, (extras?.getInt(EXTRA_CURRENT_INDEX) ?: 0) + 1)

    protected fun getDeletePendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        broadcast(context, requestCode, intent)

    protected fun getPendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        broadcast(context, requestCode, intent)

    protected fun getCarouselDirectionIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        broadcast(context, requestCode, intent)

    /**
     * Creates the push channel where the system has channels and returns its id.
     */
    protected fun createNotificationChannel(context: Context, message: Message): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, message.messageSource, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        return CHANNEL_ID
    }

    /**
     * Images are not fetched, so the view keeps its placeholder and [onComplete] runs at once.
     */
    protected fun loadCarouselImageToView(
        remoteViews: RemoteViews,
        imageViewId: Int,
        carouselItem: CarouselItem,
        onComplete: () -> Unit,
    ) {
        onComplete()
    }

    /**
     * The push's title and text, with the app's icon; a tap opens the push (ACTION_OPEN).
     */
    private fun showPlain(context: Context, intent: Intent, message: Message) {
        val notification = NotificationCompat.Builder(context, createNotificationChannel(context, message))
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(message.title)
            .setContentText(message.message)
            .setContentIntent(getPendingIntent(context, message.messageId, getContentIntent(intent.extras, context.packageName)))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(message.messageSource, message.messageId, notification)
    }

    /**
     * Opens the push's target link in the app, or the app's start screen when it has none.
     */
    private fun open(context: Context, extras: Bundle?) {
        val message = Message.from(extras) ?: return
        val intent = message.targetUrl.takeIf { it.isNotEmpty() }
            ?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(context.packageName) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun pushIntent(action: String, extras: Bundle?, packageName: String): Intent =
        Intent(action).setPackage(packageName).putExtras(extras ?: Bundle())

    private fun broadcast(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    companion object {
        const val ACTION_RECEIVE = "com.dengage.push.intent.RECEIVE"
        const val ACTION_OPEN = "com.dengage.push.intent.OPEN"
        const val ACTION_DELETE = "com.dengage.push.intent.DELETE"
        const val ACTION_ITEM_CLICK = "com.dengage.push.intent.ITEM_CLICK"
        const val ACTION_CAROUSEL_ITEM_CLICK = "com.dengage.push.intent.CAROUSEL_ITEM_CLICK"
        private const val EXTRA_CURRENT_INDEX = "current"
        private const val CHANNEL_ID = "dengage_push"
    }
}
