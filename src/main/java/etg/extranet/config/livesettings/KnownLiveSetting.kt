/*
 * Names a live setting and turns it into a typed flow from a registry.
 */
package etg.extranet.config.livesettings

import kotlinx.coroutines.flow.Flow

sealed class KnownLiveSetting<T : Any> {
    internal abstract val name: String
    internal abstract fun observe(register: LiveSettingsObservationRegistry): Flow<T>
}
