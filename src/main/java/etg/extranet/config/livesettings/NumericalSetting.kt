/*
 * Binds a key to the registry's numerical stream, which emits nothing until a config supplies that
 * key.
 */
package etg.extranet.config.livesettings

import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow

class NumericalSetting(override val name: String) : KnownLiveSetting<BigDecimal>() {
    override fun observe(register: LiveSettingsObservationRegistry): Flow<BigDecimal> =
        register.observeNumerical(name)
}
