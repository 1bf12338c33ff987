/*
 * Decides whether a notification-permission request should be shown for a screen, using a
 * per-screen map of last visit times kept in the ScreenVisitScope storage scope. Checking never
 * records a visit, so updateLastVisitTime must be called separately to restart a screen's
 * fourteen-day wait.
 */
package etg.extranet.notification.requestpermission

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import ru.velbetor.storage.Storage

private const val TWO_WEEKS = 14

class ScreenVisitRepository(private val storage: Storage) {

    suspend fun tryToOpenNotificationRequest(
        screenKey: String,
        showNotificationRequest: () -> Unit
    ) {
        if (isTimeToShowDialog(screenKey)) {
            showNotificationRequest()
        }
    }

    suspend fun isTimeToShowDialog(screenKey: String): Boolean {
        val lastVisitTime = getLastVisitTime(screenKey)
        // Counts whole days only, so a visit 14 days and 23 hours ago gives 14 and returns false.
        // A never-visited screen measures from LocalDateTime.MIN and returns true.
        return ChronoUnit.DAYS.between(lastVisitTime, LocalDateTime.now()) > TWO_WEEKS
    }

    suspend fun clearLastVisitTime() {
        // Clears the whole map, resetting every screen rather than one key.
        storage.onScopeAsync<ScreenVisitScope, Unit> { lastVisitTime.clear() }
    }

    // A screen that was never visited counts as visited at LocalDateTime.MIN
    private suspend fun getLastVisitTime(screenKey: String): LocalDateTime {
        return storage.onScopeAsync<ScreenVisitScope, LocalDateTime> {
            lastVisitTime.read()?.get(screenKey) ?: LocalDateTime.MIN
        }
    }

    suspend fun updateLastVisitTime(screenKey: String) {
        // Writes the whole map back with this key replaced or added; a null read starts from an
        // empty map.
        storage.onScopeAsync<ScreenVisitScope, Unit> { lastVisitTime.write(lastVisitTime.read().orEmpty() + (screenKey to LocalDateTime.now())) }
    }
}
