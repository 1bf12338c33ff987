/*
 * Builds a DeeplinksConfiguration from the constructor block and dispatches each incoming URI to
 * its matched processing unit, silently ignoring unmatched URIs. forDeeplink wraps a registered
 * deeplink's steps in a DeeplinkScope and throws for paths never registered with parsedBy.
 */
package etg.extranet.deeplinking

import android.net.Uri

class DeeplinkProcessor(
    configurator: DeeplinksConfiguration.() -> Unit,
) {
    fun <DeeplinkData> forDeeplink(
        deeplink: Deeplink<DeeplinkData>,
        configurator: DeeplinksConfiguration.ProcessingSteps<DeeplinkData>.() -> Unit
    ): DeeplinkScope<DeeplinkData> {
        return DeeplinkScope(configuration.modify(deeplink), configurator)
    }

    fun process(deeplink: Uri) {
        configuration.findProcessingUnit(deeplink = deeplink)?.process(deeplink = deeplink)
    }

    private val configuration = DeeplinksConfiguration().apply(configurator)
}
