/*
 * Inline wrapper that holds a Channel used for view model events.
 */
package etg.extranet.core.presentation

import kotlin.jvm.JvmInline
import kotlinx.coroutines.channels.Channel

@JvmInline
value class ViewModelSignal<T>(val channel: Channel<T>)
