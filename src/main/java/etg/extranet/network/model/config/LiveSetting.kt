/*
 * Models one live config value as a sealed type with four shapes: toggle, decimal number, text or
 * string list; LiveSettingsSerializer decodes every LiveSetting.
 */
package etg.extranet.network.model.config

import java.math.BigDecimal
import kotlinx.serialization.Serializable

@Serializable(with = LiveSettingsSerializer::class)
sealed class LiveSetting {
    /**
     * Internal constructors mean code outside this module gets instances only by decoding.
     */
    @ConsistentCopyVisibility
    @Serializable
    data class Toggle internal constructor(val enabled: Boolean) : LiveSetting()

    @ConsistentCopyVisibility
    @Serializable(with = NumericalLiveSettingSerializer::class)
    data class Numerical internal constructor(val value: BigDecimal) : LiveSetting()

    @ConsistentCopyVisibility
    @Serializable(with = TextLiveSettingSerializer::class)
    data class Text internal constructor(val value: String) : LiveSetting()

    @ConsistentCopyVisibility
    @Serializable(with = StringListLiveSettingSerializer::class)
    data class StringList internal constructor(val value: List<String>) : LiveSetting()
}
