/*
 * Renders Dengage carousel pushes as a custom notification. When Dengage asks for a carousel
 * render, the receiver builds a collapsed view with the message title and text, and an expanded
 * view showing the current item. It wires item taps and the arrows to PendingIntents built from
 * the incoming intent's extras, then loads the left, current and right item images into the
 * expanded view. Finally it posts the notification under the message source as tag and the message
 * ID as ID, so rendering the same message again replaces the shown notification instead of adding
 * a new one.
 */
package etg.extranet.notification.broadcast.receiver

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dengage.sdk.domain.push.model.CarouselItem
import com.dengage.sdk.domain.push.model.Message
import com.dengage.sdk.push.NotificationReceiver
import etg.extranet.notification.R
import etg.extranet.uikit.R as UiKitR

class DEngagePushNotificationReceiver : NotificationReceiver() {

    override fun onCarouselRender(
        context: Context,
        intent: Intent,
        message: Message,
        leftCarouselItem: CarouselItem,
        currentCarouselItem: CarouselItem,
        rightCarouselItem: CarouselItem
    ) {
        val collapsedView = buildCollapsedView(context, message)
        val carouselView = buildCarouselView(context, intent, message, currentCarouselItem)

        loadImages(carouselView, leftCarouselItem, currentCarouselItem, rightCarouselItem)

        val notification = buildNotification(context, intent, message, collapsedView, carouselView)
        // Android keys notifications by tag and ID, so every render for the same message source
        // and ID updates the earlier notification in place.
        NotificationManagerCompat.from(context).notify(message.messageSource, message.messageId, notification)
    }

    private fun buildNotification(
        context: Context,
        intent: Intent,
        message: Message,
        collapsedView: RemoteViews,
        carouselView: RemoteViews
    ): Notification {
        // Both intents are built from the extras of the broadcast that triggered this render,
        // along with the package name.
        val deleteIntent = getDeleteIntent(intent.extras, context.packageName)
        val contentIntent = getContentIntent(intent.extras, context.packageName)

        val deletePendingIntent =
            getDeletePendingIntent(context, DELETE_INTENT_REQUEST_CODE, deleteIntent)
        val contentPendingIntent =
            getPendingIntent(context, CONTENT_INTENT_REQUEST_CODE, contentIntent)

        // The builder must use the channel ID returned here, because on Android 8 and above a
        // notification posted to a channel that does not exist is not shown.
        val channelId = createNotificationChannel(context, message)

        val notification = NotificationCompat
            .Builder(context, channelId)
            .setSmallIcon(UiKitR.mipmap.ic_launcher)
            .setCustomContentView(collapsedView)
            .setCustomBigContentView(carouselView)
            .setContentIntent(contentPendingIntent)
            .setDeleteIntent(deletePendingIntent)
            .build()
        // Assigning flags replaces any flags the builder set. Auto-cancel dismisses the
        // notification when it is tapped, and only-alert-once stops a re-post under the same tag
        // and ID from sounding or vibrating again.
        notification.flags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONLY_ALERT_ONCE
        return notification
    }

    private fun loadImages(
        carouselView: RemoteViews,
        leftCarouselItem: CarouselItem,
        currentCarouselItem: CarouselItem,
        rightCarouselItem: CarouselItem
    ) {
        // The left, current and right images go into three separate slots of the expanded view,
        // and the empty trailing lambdas mean nothing runs after each load.
        loadCarouselImageToView(
            carouselView,
            R.id.den_carousel_portrait_left_image,
            leftCarouselItem
        ) {}
        loadCarouselImageToView(
            carouselView,
            R.id.den_carousel_portrait_current_image,
            currentCarouselItem
        ) {}
        loadCarouselImageToView(
            carouselView,
            R.id.den_carousel_portrait_right_image,
            rightCarouselItem
        ) {}
    }

    private fun buildCollapsedView(context: Context, message: Message): RemoteViews {
        // The collapsed layout gets only the message title and body, while the item title and
        // description are set only on the expanded view.
        val collapsedView = RemoteViews(context.packageName, R.layout.den_carousel_collapsed)
        collapsedView.setTextViewText(
            R.id.den_carousel_title,
            message.title
        )
        collapsedView.setTextViewText(
            R.id.den_carousel_message,
            message.message
        )
        return collapsedView
    }

    private fun buildCarouselView(
        context: Context,
        intent: Intent,
        message: Message,
        carouselItem: CarouselItem
    ): RemoteViews {
        // The item, left and right intents all come from the same extras, and each is given a
        // different request code below.
        val itemLinkIntent = getItemClickIntent(intent.extras, context.packageName)
        val leftArrowIntent = getLeftItemIntent(intent.extras, context.packageName)
        val rightArrowIntent = getRightItemIntent(intent.extras, context.packageName)

        val itemLinkPendingIntent =
            getPendingIntent(context, ITEM_INTENT_REQUEST_CODE, itemLinkIntent)
        val leftArrowPendingIntent =
            getCarouselDirectionIntent(context, LEFT_INTENT_REQUEST_CODE, leftArrowIntent)
        val rightArrowPendingIntent =
            getCarouselDirectionIntent(context, RIGHT_INTENT_REQUEST_CODE, rightArrowIntent)

        val carouselView = RemoteViews(context.packageName, R.layout.den_carousel_portrait)
        val carouselTitle = message.title
        carouselView.setTextViewText(R.id.den_carousel_title, carouselTitle)
        carouselView.setTextViewText(
            R.id.den_carousel_message,
            message.message
        )
        carouselView.setTextViewText(
            R.id.den_carousel_item_title,
            carouselItem.title
        )
        carouselView.setTextViewText(
            R.id.den_carousel_item_description,
            carouselItem.description
        )
        // The current image, the item title and the item description all share the item-link
        // PendingIntent, so a tap on any of the three does the same thing.
        carouselView.setOnClickPendingIntent(R.id.den_carousel_left_arrow, leftArrowPendingIntent)
        carouselView.setOnClickPendingIntent(
            R.id.den_carousel_portrait_current_image,
            itemLinkPendingIntent
        )
        carouselView.setOnClickPendingIntent(R.id.den_carousel_item_title, itemLinkPendingIntent)
        carouselView.setOnClickPendingIntent(
            R.id.den_carousel_item_description,
            itemLinkPendingIntent
        )
        carouselView.setOnClickPendingIntent(R.id.den_carousel_right_arrow, rightArrowPendingIntent)
        return carouselView
    }

    /**
     * Each request code from 0 to 4 is used by exactly one PendingIntent in this receiver, so a
     * new intent needs its own unused code.
     */
    companion object {
        private const val ITEM_INTENT_REQUEST_CODE = 0
        private const val LEFT_INTENT_REQUEST_CODE = 1
        private const val RIGHT_INTENT_REQUEST_CODE = 2
        private const val DELETE_INTENT_REQUEST_CODE = 3
        private const val CONTENT_INTENT_REQUEST_CODE = 4
    }
}
