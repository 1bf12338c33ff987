/*
 * Binds a key to the registry's text stream, silent until a config supplies it.
 */
package etg.extranet.config.livesettings

import kotlinx.coroutines.flow.Flow

class TextSetting(override val name: String) : KnownLiveSetting<String>() {
    override fun observe(register: LiveSettingsObservationRegistry): Flow<String> =
        register.observeText(name)
}
