/*
 * Lets a composable react to each value sent through a Channel.
 */
package etg.extranet.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun <T> Channel<T>.await(collector: suspend (T) -> Unit) {
    // The constant key starts collection once and keeps it across recompositions.
    LaunchedEffect(Unit) {
        receiveAsFlow().collect(collector)
    }
}
