/*
 * Binds a key to the registry's string-list stream; with no default, nothing emits before a config
 * fills it.
 */
package etg.extranet.config.livesettings

import kotlinx.coroutines.flow.Flow

class StringListSetting(override val name: String) : KnownLiveSetting<List<String>>() {
    override fun observe(register: LiveSettingsObservationRegistry): Flow<List<String>> =
        register.observeStringList(name)
}
