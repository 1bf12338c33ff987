/*
 * Registry of deeplinks. parsedBy creates one processing unit per path and records it both in a
 * path map, used by modify, and in a DeeplinkMatcher, used for URI lookup. ProcessingSteps
 * attaches observers, navigators and consumers to a unit and collects each returned disposable, so
 * removeSteps detaches them together.
 */
package etg.extranet.deeplinking

import android.net.Uri

import etg.extranet.deeplinking.exception.DeeplinkProcessorAlreadyExists
import etg.extranet.deeplinking.processing.CompositeDisposable
import etg.extranet.deeplinking.processing.DeeplinkConsumer
import etg.extranet.deeplinking.processing.DeeplinkDataExtractor
import etg.extranet.deeplinking.processing.DeeplinkObserver
import etg.extranet.deeplinking.processing.DeeplinkProcessingUnit
import etg.extranet.deeplinking.processing.Navigator

class DeeplinksConfiguration {

    infix fun <DeeplinkData> Deeplink<DeeplinkData>.parsedBy(
        extractor: DeeplinkDataExtractor<DeeplinkData>
    ) {
        // Each path may be registered only once. A second parsedBy for the same path throws
        // instead of replacing the unit, which keeps the map and the matcher in step.
        if (path in registeredDeeplinks) {
            throw DeeplinkProcessorAlreadyExists(path = path)
        }
        registeredDeeplinks[path] = DeeplinkProcessingUnit(extractor)
            .also {
                deeplinkMatcher.addDeeplink(path = path, processingUnit = it)
            }
    }

    fun <DeeplinkData> modify(deeplink: Deeplink<DeeplinkData>): ProcessingSteps<DeeplinkData> {
        // The map erases the data type, so this cast relies on the path having been registered
        // with a matching Deeplink type.
        @Suppress("UNCHECKED_CAST")
        return ProcessingSteps(processingUnit = registeredDeeplinks.getValue(deeplink.path) as DeeplinkProcessingUnit<DeeplinkData>)
    }

    internal fun findProcessingUnit(deeplink: Uri): DeeplinkProcessingUnit<*>? {
        return deeplinkMatcher.findProcessingUnit(deeplink = deeplink)
    }

    /**
     * Each ProcessingSteps instance keeps its own disposables, so removeSteps only undoes steps
     * added through that instance.
     */
    inner class ProcessingSteps<DeeplinkData> internal constructor(
        private val processingUnit: DeeplinkProcessingUnit<DeeplinkData>
    ) {
        fun observer(observer: DeeplinkObserver<DeeplinkData>) {
            disposables += processingUnit.addObserver(observer = observer)
        }

        fun navigator(navigator: Navigator<DeeplinkData>) {
            disposables += processingUnit.addNavigator(navigator = navigator)
        }

        fun consumer(consumer: DeeplinkConsumer<DeeplinkData>) {
            disposables += processingUnit.addConsumer(consumer = consumer)
        }

        internal fun removeSteps() {
            disposables.dispose()
        }

        private val disposables = CompositeDisposable()
    }

    private val registeredDeeplinks = mutableMapOf<String, DeeplinkProcessingUnit<*>>()
    private val deeplinkMatcher = DeeplinkMatcher()
}
