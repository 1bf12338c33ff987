/*
 * Keeps one state holder per setting name and kind, and config values reach observers through it.
 * A holder stores an inner Flow: fill replaces it with a flow of the new value, and observe
 * switches to the current one. Subscriptions opened before or after fill therefore both see the
 * latest value. Either path creates a holder on first use and none is ever removed, so a setting
 * absent from a later config keeps its last value.
 */
package etg.extranet.config.livesettings

import etg.extranet.network.model.config.AppConfig
import etg.extranet.network.model.config.LiveSetting
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

internal class LiveSettingsObservationRegistry {

    private val toggles: MutableMap<String, MutableStateFlow<Flow<Boolean>>> = mutableMapOf()
    private val textSettings: MutableMap<String, MutableStateFlow<Flow<String>>> = mutableMapOf()
    private val numericalSettings: MutableMap<String, MutableStateFlow<Flow<BigDecimal>>> = mutableMapOf()
    private val stringListSettings: MutableMap<String, MutableStateFlow<Flow<List<String>>>> = mutableMapOf()

    /**
     * Each value is wrapped in flowOf and set as its holder's inner flow, and observers already
     * collecting switch to it through flatMapLatest.
     */
    @Synchronized
    fun fill(config: AppConfig) {
        for ((name: String, setting: LiveSetting) in config.liveSettings) {
            when (setting) {
                is LiveSetting.Numerical -> {
                    val valueFlow = create(numericalSettings, name)
                    valueFlow.value = flowOf(setting.value)
                }
                is LiveSetting.Text -> {
                    val valueFlow = create(textSettings, name)
                    valueFlow.value = flowOf(setting.value)
                }
                is LiveSetting.Toggle -> {
                    val valueFlow = create(toggles, name)
                    valueFlow.value = flowOf(setting.enabled)
                }
                is LiveSetting.StringList -> {
                    val valueFlow = create(stringListSettings, name)
                    valueFlow.value = flowOf(setting.value)
                }
            }
        }
    }

    @Synchronized
    fun observeToggle(name: String, defaultValue: Boolean): Flow<Boolean> =
        observe(toggles, name, defaultValue)

    @Synchronized
    fun observeText(name: String): Flow<String> =
        observe(textSettings, name)

    @Synchronized
    fun observeNumerical(name: String): Flow<BigDecimal> =
        observe(numericalSettings, name)

    @Synchronized
    fun observeStringList(name: String): Flow<List<String>>
        = observe(stringListSettings, name)

    /**
     * Example: observeToggle with default false emits false, and after fill sets that toggle true
     * it emits true. A later fill with true again is dropped by distinctUntilChanged.
     */
    private fun <T> observe(
        map: MutableMap<String, MutableStateFlow<Flow<T>>>,
        name: String,
        defaultValue: T? = null
    ): Flow<T> {
        val valueFlow = create(map, name, defaultValue)
        return valueFlow.flatMapLatest { it }
            .distinctUntilChanged()
    }

    private fun <T> create(
        map: MutableMap<String, MutableStateFlow<Flow<T>>>,
        name: String,
        defaultValue: T? = null
    ): MutableStateFlow<Flow<T>> {
        val existingFlow = map[name]
        if (existingFlow != null) return existingFlow

        // The default only matters when the holder is new; if fill ran first, the stored value
        // wins. Without a default the holder starts empty, so observers wait for fill.
        val newFlow = if (defaultValue == null) {
            MutableStateFlow<Flow<T>>(emptyFlow())
        } else {
            MutableStateFlow<Flow<T>>(flowOf(defaultValue))
        }
        map[name] = newFlow
        return newFlow
    }
}
