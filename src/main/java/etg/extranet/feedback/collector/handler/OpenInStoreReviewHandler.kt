/*
 * Opens a review flow in the store the app was installed from. invoke reads the installer package
 * and maps it to a StoreTypes value. It uses AppGallery's comment intent only when the installer
 * is AppGallery and the Huawei flag is set; every other case uses Google Play's review API. Each
 * step re-reads the WeakReference, so a cleared activity makes the call do nothing.
 */
package etg.extranet.feedback.collector.handler

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import etg.extranet.feedback.collector.models.StoreTypes
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import timber.log.Timber

class OpenInStoreReviewHandler {

    /**
     * Keys are installer package names; any other installer, including a null one, misses the map
     * and falls to Google Play.
     */
    private val stores: Map<String, StoreTypes> = hashMapOf(
        "com.android.vending" to StoreTypes.GOOGLE_PLAY,
        "com.huawei.appmarket" to StoreTypes.HUAWEI_APP_GALLERY
    )

    operator fun invoke(
        weekActivity: WeakReference<AppCompatActivity>,
        isHuaweiFeedbackCollectorEnabled: Boolean
    ) {
        val packageName: String? = getInstallerPackageName(weekActivity.get()?.applicationContext)

        when (stores[packageName]) {
            StoreTypes.GOOGLE_PLAY -> openGooglePlayReview(weekActivity = weekActivity)
            StoreTypes.HUAWEI_APP_GALLERY -> {
                if (isHuaweiFeedbackCollectorEnabled) {
                    openHuaweiAppGalleryReview(weekActivity = weekActivity)
                } else {
                    openGooglePlayReview(weekActivity = weekActivity)
                }
            }
            else -> openGooglePlayReview(weekActivity = weekActivity)
        }
    }

    /**
     * Uses getInstallSourceInfo on API 30 and above and the deprecated call below it; a null
     * context or an unknown package name yields null.
     */
    private fun getInstallerPackageName(appContext: Context?): String? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            appContext?.packageManager?.getInstallSourceInfo(appContext.packageName)?.installingPackageName
        } else {
            @Suppress("DEPRECATION")
            appContext?.packageManager?.getInstallerPackageName(appContext.packageName)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        Timber.e(e)
        null
    }

    private fun openGooglePlayReview(weekActivity: WeakReference<AppCompatActivity>) {
        weekActivity.get()?.let { activity ->
            activity.lifecycleScope.launch {
                try {
                    val manager = ReviewManagerFactory.create(activity.applicationContext)

                    // Both calls suspend inside the activity's lifecycleScope, so the flow is
                    // cancelled if the activity is destroyed; any failure is only logged.
                    val reviewInfo: ReviewInfo = manager.requestReview()

                    manager.launchReview(activity, reviewInfo)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }
    }

    private fun openHuaweiAppGalleryReview(weekActivity: WeakReference<AppCompatActivity>) {
        try {
            val intent = Intent(ACTION_HUAWEI_GUIDE_COMMENT)
            intent.setPackage("com.huawei.appmarket")

            // The intent is restricted to the AppGallery package; if nothing handles it, the
            // exception is logged, and a cleared reference skips the launch.
            weekActivity.get()?.startActivityForResult(
                intent,
                HUAWEI_RESULT_CODE
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    companion object {
        private const val ACTION_HUAWEI_GUIDE_COMMENT = "com.huawei.appmarket.intent.action.guidecomment"
        /**
         * This request code is passed to startActivityForResult and is public so that results can
         * be matched against it.
         */
        const val HUAWEI_RESULT_CODE: Int = 1001
    }
}
