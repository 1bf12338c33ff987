// Stand-in for the DEngage push/analytics SDK, which no registry serves here. A receiver base for
// DEngage push broadcasts: it reads the carousel push from the intent and asks the subclass to
// render it, and builds the intents, pending intents and channel the subclass uses. No images are
// fetched.
package com.dengage.sdk.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import com.dengage.sdk.domain.push.model.CarouselItem
import com.dengage.sdk.domain.push.model.Message

open class NotificationReceiver : BroadcastReceiver() {

    /**
     * A received push and a tap on a carousel arrow show the carousel around the current item;
     * other actions need nothing here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_RECEIVE && intent.action != ACTION_CAROUSEL_ITEM_CLICK) return
        val message = Message.from(intent.extras) ?: return
        val items = message.carouselContent
        if (items.isEmpty()) return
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
