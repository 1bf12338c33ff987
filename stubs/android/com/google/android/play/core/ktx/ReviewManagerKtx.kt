// Stand-in for com.google.android.play:review-ktx, which no registry serves here: the two suspend
// extensions the app calls, handing on to the served review library's ReviewManager tasks.
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.tasks.await

/**
 * Asks Play for the information needed to show the in-app review flow.
 */
suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

/**
 * Shows the in-app review flow over [activity] and returns when it has finished.
 */
suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    launchReviewFlow(activity, reviewInfo).await()
}
