/*
 * Reads device identity values and a display scale factor from the Android context. The device ID
 * is read from secure settings on every call, and the scale is computed once, lazily. The
 * advertising ID is cached in SharedPreferences after the first non-blank fetch, so later calls
 * skip Google Play Services.
 */
package etg.extranet.entry.device

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * **Contract:** получение Advertising ID предполагает наличие Google Play Services.
 * При его отсутствии [getAdvertisingId] возвратит пустую строку.
 */
class NetworkDeviceEnvironment(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
) {

    fun getDeviceId(): String {
        return android.provider.Settings.Secure.getString(
            context.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID,
        ) ?: ""
    }

    private fun getStoredAdvertisingId(): String? =
        sharedPreferences.getString(PREF_ADVERTISING_ID, null)

    /**
     * Passing null removes the key, so the next getAdvertisingId call fetches again instead of
     * reusing an old value.
     */
    private fun setStoredAdvertisingId(value: String?) {
        sharedPreferences.edit {
            if (value != null) {
                putString(PREF_ADVERTISING_ID, value)
            } else {
                remove(PREF_ADVERTISING_ID)
            }
        }
    }

    /**
     * Рассчитывает масштаб экрана относительно эталонного [BASE_REF_DPI].
     * Например, 2.0 — для xhdpi (320 dpi), 3.0 — для xxhdpi (480 dpi).
     */
    private val scale: Float by lazy {
        // Density is divided by 160 and rounded to a whole number, for example 420 dpi gives
        // 2.625, which rounds to 3.0. A density of 0 falls back to 1.
        context.resources.configuration.densityDpi
            .takeIf { it != 0 }
            ?.let { kotlin.math.round(it.toFloat() / BASE_REF_DPI) } ?: 1f
    }

    fun getScreenScale(): Float = scale

    /**
     * @return Advertisement ID или пустую строку.
     */
    suspend fun getAdvertisingId(): String = withContext(Dispatchers.Default) {
        // Only non-blank values are stored, so an empty result is not cached and is fetched again
        // on the next call.
        val cached = getStoredAdvertisingId()
        if (cached != null) return@withContext cached
        // Any exception from the client, such as missing Play Services, becomes an empty string
        // instead of propagating.
        val fetched = runCatching {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id.orEmpty()
        }.getOrElse { "" }
        setStoredAdvertisingId(fetched.takeIf { it.isNotBlank() })
        fetched
    }

    companion object {
        private const val PREF_ADVERTISING_ID = "pref_advertising_id"
        private const val BASE_REF_DPI = 160f
    }
}
