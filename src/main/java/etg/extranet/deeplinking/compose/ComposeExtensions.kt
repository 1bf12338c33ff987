/*
 * Builds a deeplink scope once per composition with remember and ties its lifetime to the
 * composable, so onAttach runs when the composable enters and onDetach runs when it leaves.
 */
package etg.extranet.deeplinking.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import etg.extranet.deeplinking.Deeplink
import etg.extranet.deeplinking.DeeplinkProcessor
import etg.extranet.deeplinking.DeeplinkScope
import etg.extranet.deeplinking.DeeplinksConfiguration

@Composable
fun <DeeplinkData> DeeplinkScope<DeeplinkData>.attach() {
    LaunchedEffect(Unit) { onAttach() }
    DisposableEffect(Unit) {
        onDispose { onDetach() }
    }
}

@Composable
fun <DeeplinkData> rememberDeeplinkProcessing(
    deeplinkProcessor: DeeplinkProcessor,
    deeplink: Deeplink<DeeplinkData>,
    configurator: DeeplinksConfiguration.ProcessingSteps<DeeplinkData>.() -> Unit
) {
    // remember has no keys, so recompositions keep reusing the first scope even when deeplink or
    // configurator change.
    val scope = remember { deeplinkProcessor.forDeeplink(deeplink, configurator) }
    scope.attach()
}
