/*
 * Keeps a first-launch flag in SharedPreferences and a shared network-error state that starts
 * null. isFirstLaunch returns true until onFirstStart stores false under FIRST_START.
 */
package etg.extranet.calendar

import android.content.SharedPreferences
import etg.extranet.calendar.usecase.ExtractAvailabilityUseCase
import etg.extranet.uikit.error.NetworkError
import kotlinx.coroutines.flow.MutableStateFlow

class AvailabilityRepository(
    val extractAvailabilityUseCase: ExtractAvailabilityUseCase,
    private val sharedPreferences: SharedPreferences
) {
    val errorMessage = MutableStateFlow<NetworkError?>(null)

    fun isFirstLaunch(): Boolean {
        return sharedPreferences.getBoolean(FIRST_START, true)
    }

    fun onFirstStart() {
        with(sharedPreferences.edit()) {
            putBoolean(FIRST_START, false)
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // a following isFirstLaunch returns false.
            apply()
        }
    }
}

private const val FIRST_START = "first_start"
