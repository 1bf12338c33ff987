/*
 * Sends Amplitude analytics events for the Guru landing, quick-setup and level-settings screens,
 * one method per user action. Each method pairs a fixed event name with an optional property map.
 * Screen-open, save and turn-off methods take an optional Throwable, which toAnalyticsResult turns
 * into a status map. The only state held is the injected tracker, so the methods can be called in
 * any order.
 */
package etg.extranet.guru.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.network.model.GuruBenefitEnum

class GuruAnalytics(private val amplitude: AmplitudeAnalytics) {

    fun onLandingScreenOpened() {
        amplitude.track("Guru Landing Screen")
    }

    /**
     * A null error, the default, is reported with Status "Ok".
     */
    fun onLandingButtonScreenOpened(error: Throwable? = null) {
        amplitude.track("Guru Landing Screen — Enable Guru", error.toAnalyticsResult())
    }

    fun onQuickSetupScreenOpened(error: Throwable? = null) {
        amplitude.track("Guru Settings Screen", error.toAnalyticsResult())
    }

    fun onQuickSetupModeChanged(isOneTap: Boolean) {
        // The mode is sent both in the event name and as the Mode property.
        if (isOneTap){
            amplitude.track("Guru Setting screen - Mode - One click", mapOf("Mode" to "one_click"))
        } else {
            amplitude.track("Guru Setting screen - Mode - Manual", mapOf("Mode" to "manual"))
        }
    }

    fun onQuickSetupLevelStateChanged(level: Int, isEnabled: Boolean) {
        // Level is sent as a string and the switch state as "On" or "Off".
        amplitude.track("Guru Settings Screen — Switch Guru Level Availability", mapOf(
                "Level" to level.toString(),
                "Value" to if (isEnabled) "On" else "Off"
        ))
    }

    fun onSettingScreenOpened(error: Throwable? = null) {
        amplitude.track("Guru Levels Adjusting Screen", error.toAnalyticsResult())
    }

    fun onSettingLevelStateChanged(level: Int, isEnabled: Boolean) {
        amplitude.track("Guru Levels Adjusting Screen -  Switch Guru Level Availability", mapOf(
                "Level" to level.toString(),
                "Value" to if (isEnabled) "On" else "Off"
        ))
    }

    /**
     * Unlike Level, the discount is sent as a raw Int, and benefits are sent as a list of their
     * originalName values.
     */
    fun onSettingLevelDiscountChanged(level: Int, discount: Int, benefits: List<GuruBenefitEnum>) {
        amplitude.track("Guru Levels Adjusting Screen — Change Guru Level  Discount", mapOf(
                "Level" to level.toString(),
                "New value" to discount,
                "Benefits IDs" to benefits.map { it.originalName }
        ))
    }

    fun onSettingLeveRoomDeleted(roomId: Int, roomName: String) {
        amplitude.track("Guru Levels Adjusting Screen — Delete Room Category", mapOf(
                "Category Name" to roomName,
                "Category ID" to roomId.toString()
        ))
    }

    /**
     * Both lists are sent unchanged, and the IDs stay as Ints.
     */
    fun onSettingLevelRoomAdded(roomIds: List<Int>, roomNames: List<String>) {
        amplitude.track("Guru Levels Adjusting  Screen — Add Room Categories", mapOf(
            "Category Names" to roomNames,
            "Category IDs" to roomIds
        ))
    }

    fun onSettingGuruEnabled(error: Throwable? = null) {
        amplitude.track("Guru Levels Adjusting  Screen — Save Changes", error.toAnalyticsResult())
    }

    fun onSettingGuruDisabled(error: Throwable? = null) {
        amplitude.track("Guru Levels Adjusting  Screen — Turn Off Guru", error.toAnalyticsResult())
    }


    /**
     * An error whose message is null is reported by its class name, for example
     * "java.lang.IllegalStateException".
     */
    private fun Throwable?.toAnalyticsResult(): Map<String, String> {
        return if (this == null) {
            mapOf("Status" to "Ok")
        } else {
            mapOf("Status" to "Error",
                "Error Type" to (message ?: javaClass.typeName))
        }
    }
}
