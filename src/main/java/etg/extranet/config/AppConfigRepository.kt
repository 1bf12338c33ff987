/*
 * Keeps one AppConfig in memory, backed by a JSON copy in SharedPreferences, and pushes it into a
 * LiveSettingsObservationRegistry that live-setting flows read from. observeLiveSetting loads the
 * stored copy on first use before returning a flow. updateConfig fetches from the network and, on
 * success, stores, caches and refills the registry. Loading and saving share one mutex.
 */
package etg.extranet.config

import android.content.SharedPreferences
import androidx.core.content.edit
import etg.extranet.config.livesettings.KnownLiveSetting
import etg.extranet.config.livesettings.LiveSettingsObservationRegistry
import etg.extranet.network.MobstranetService
import etg.extranet.network.model.config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class AppConfigRepository(
    private val mobstranet: MobstranetService,
    private val sharedPreferences: SharedPreferences
) {
    companion object {
        const val PREF_CACHED_CONFIG = "pref_cached_config"
    }

    /**
     * Volatile so getAppConfig can read it without taking the mutex; stays null until a load or
     * fetch succeeds.
     */
    @Volatile
    private var cachedConfig: AppConfig? = null

    private val cachedConfigMutex = Mutex()
    private val observationRegistry = LiveSettingsObservationRegistry()

    suspend fun <T : Any> observeLiveSetting(setting: KnownLiveSetting<T>): Flow<T> {
        cachedConfigMutex.withLock {
            // Checked inside the lock so that concurrent first observers load and fill the
            // registry only once.
            if (cachedConfig == null) {
                withContext(Dispatchers.IO) {
                    loadCachedConfig()
                    cachedConfig?.let {
                        observationRegistry.fill(it)
                    }
                }
            }
        }
        return setting.observe(observationRegistry)
    }

    /**
     * Never reads the stored copy; with nothing in memory it fetches, and returns null if that
     * fetch fails.
     */
    suspend fun getAppConfig(): AppConfig? =
        cachedConfig ?: run {
            updateConfig()
            cachedConfig
        }

    suspend fun updateConfig(languageCode: String? = null) {
        withContext(Dispatchers.IO) {
            // A failed fetch keeps the current config
            runCatching {
                mobstranet.config.getAppConfig(languageCode)
            }.getOrNull()?.let { config ->
                saveConfig(config)
            }
        }
    }

    /**
     * Runs with the mutex held; the early return keeps an already set config from being replaced
     * by the stored one, and undecodable JSON leaves it null.
     */
    private fun loadCachedConfig() {
        if (this.cachedConfig != null) {
            return
        }
        this.cachedConfig = sharedPreferences.getString(PREF_CACHED_CONFIG, null)?.let {
            runCatching { Json.decodeFromString(AppConfig.serializer(), it) }.getOrNull()
        }
    }

    private suspend fun saveConfig(config: AppConfig) {
        cachedConfigMutex.withLock {
            sharedPreferences.edit {
                putString(PREF_CACHED_CONFIG, Json.encodeToString(AppConfig.serializer(), config))
            }
            cachedConfig = config
            observationRegistry.fill(config)
        }
    }
}
