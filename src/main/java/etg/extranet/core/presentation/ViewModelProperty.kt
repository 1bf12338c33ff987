/*
 * Inline wrapper that exposes a MutableStateFlow through the read-only StateFlow interface by
 * delegation.
 */
package etg.extranet.core.presentation

import kotlin.jvm.JvmInline
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@JvmInline
value class ViewModelProperty<T>(val flow: MutableStateFlow<T>) :
    StateFlow<T> by flow
