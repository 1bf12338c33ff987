/*
 * Lists the app's toggle settings, each pairing a remote key string with a fallback that applies
 * until the registry receives a config value for that key. Flags declared as val share one
 * instance. The functions build a fresh but equivalent ToggleSetting on every call, since the
 * object holds only the key and the default.
 */
package etg.extranet.config.livesettings

object LiveSettings {
    /**
     * Only this toggle defaults to true, so observers see true until a config sets the key
     * otherwise.
     */
    val ignoreRedirectState = ToggleSetting(REGIONAL_FORCE_UPDATE_EXPERIMENT_KEY, true)
    fun isReviewScreenAllowed() = ToggleSetting(REVIEW_SCREEN_FEATURE_FLAG, false)
    fun isFilterPresetsEnabled() = ToggleSetting(SHOW_FILTER_PRESET, false)
    fun isRoomAndRatesEnabled() = ToggleSetting(SHOW_ROOMS_AND_RATES, false)
    fun isGuruEnabled() = ToggleSetting(SHOW_GURU_BUTTON, false )
    fun isIntercomEnabled() = ToggleSetting(INTERCOM_INTEGRATION, false )
    fun isRateCreationEnabled() = ToggleSetting(SHOW_RATE_CREATION, false )
    val isFeedbackCollectorEnabled = ToggleSetting(FEEDBACK_COLLECTOR, false )
    val isHuaweiFeedbackCollectorEnabled = ToggleSetting(HUAWEI_FEEDBACK_COLLECTOR, false )
    fun isNewRestrictionScreenEnabled() = ToggleSetting(NEW_RESTRICTION_SCREEN, false )


    /**
     * These strings must match the names in AppConfig.liveSettings; a mismatch leaves the flag on
     * its default.
     */
    private const val REGIONAL_FORCE_UPDATE_EXPERIMENT_KEY = "ignore_redirect_screen"
    private const val SHOW_GURU_BUTTON = "guru_v2"
    private const val SHOW_RATE_CREATION = "show_rate_creation"
    private const val REVIEW_SCREEN_FEATURE_FLAG = "review_screen"
    private const val SHOW_FILTER_PRESET = "show_filter_presets"
    private const val SHOW_ROOMS_AND_RATES = "show_rooms_and_rates"
    private const val INTERCOM_INTEGRATION = "intercom_integration"
    private const val FEEDBACK_COLLECTOR = "feedback_collector"
    private const val HUAWEI_FEEDBACK_COLLECTOR = "huawei_collector"
    private const val NEW_RESTRICTION_SCREEN = "new_restrictions_screen"
}
