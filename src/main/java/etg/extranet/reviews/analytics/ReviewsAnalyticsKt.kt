/*
 * Turns flags and errors into strings for review analytics.
 */
@file:JvmName("ReviewsAnalyticsKt")

package etg.extranet.reviews.analytics

internal fun Boolean.convertToYesNoString() =
    when (this) {
        true -> "Yes"
        else -> "No"
    }

/**
 * Uses the message when there is one, otherwise the class name.
 */
internal fun Throwable.convertToTrackingString(): String =
    if (message != null) message!!
    else this::class.java.typeName
