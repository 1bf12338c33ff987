/*
 * Defers adding processing steps until onAttach and removes them in onDetach, so the handlers live
 * between those two calls.
 */
package etg.extranet.deeplinking

class DeeplinkScope<DeeplinkData : Any?>(
    private val processingSteps: DeeplinksConfiguration.ProcessingSteps<DeeplinkData>,
    private val configurator: DeeplinksConfiguration.ProcessingSteps<DeeplinkData>.() -> Unit,
) {
    internal fun onAttach() {
        processingSteps.configurator()
    }

    internal fun onDetach() {
        processingSteps.removeSteps()
    }
}
