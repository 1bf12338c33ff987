/*
 * Binds a key to the registry's toggle stream, which starts from defaultValue unless a config
 * already set it.
 */
package etg.extranet.config.livesettings

import kotlinx.coroutines.flow.Flow

class ToggleSetting(override val name: String, private val defaultValue: Boolean) :
    KnownLiveSetting<Boolean>() {
    override fun observe(register: LiveSettingsObservationRegistry): Flow<Boolean> =
        register.observeToggle(name, defaultValue)
}
