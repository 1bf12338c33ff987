/*
 * Extracts data from each Uri and sends it to three listener lists. Observers always receive it.
 * Consumers take it if any are registered; otherwise the data is kept as pending and goes to the
 * newest navigator. Adding an observer or navigator replays the pending data, and adding a
 * consumer delivers and clears it.
 */
package etg.extranet.deeplinking.processing

import android.net.Uri

internal class DeeplinkProcessingUnit<DeeplinkData>(
    private val dataExtractor: DeeplinkDataExtractor<DeeplinkData>
) {

    private val observers = mutableListOf<DeeplinkObserver<DeeplinkData>>()
    private val navigators = mutableListOf<Navigator<DeeplinkData>>()
    private val consumers = mutableListOf<DeeplinkConsumer<DeeplinkData>>()

    /**
     * Holds the pending data, set only when no consumer took it; newer unconsumed data overwrites
     * it.
     */
    private var lastDeeplinkData: DeeplinkData? = null

    fun addObserver(observer: DeeplinkObserver<DeeplinkData>): Disposable {
        observers += observer
        // Replays pending data at once so listeners added late still see it.
        lastDeeplinkData?.let { observer.process(it) }
        return object : Disposable {
            override fun dispose() {
                observers -= observer
            }
        }
    }

    fun addNavigator(navigator: Navigator<DeeplinkData>): Disposable {
        navigators += navigator
        lastDeeplinkData?.let { navigator.process(it) }
        return object : Disposable {
            override fun dispose() {
                navigators -= navigator
            }
        }
    }

    fun addConsumer(consumer: DeeplinkConsumer<DeeplinkData>): Disposable {
        consumers += consumer
        tryToNotifyConsumersAboutPendingDeeplink()
        return object : Disposable {
            override fun dispose() {
                consumers -= consumer
            }
        }
    }

    fun process(deeplink: Uri) {
        val data = dataExtractor.extractFrom(deeplink)
        if (data != null) {
            processDeeplinkData(data)
        }
    }

    private fun processDeeplinkData(data: DeeplinkData) {
        notifyObservers(data)
        // Without consumers the data stays pending until one is added
        if (!tryToNotifyConsumers(data)) {
            lastDeeplinkData = data
            tryToNotifyNavigator(data)
        }
    }

    private fun notifyObservers(data: DeeplinkData) {
        for (observer in observers) {
            observer.process(data)
        }
    }

    private fun tryToNotifyConsumersAboutPendingDeeplink() {
        val pendingDeeplink = lastDeeplinkData
        if (pendingDeeplink != null) {
            if (tryToNotifyConsumers(pendingDeeplink)) {
                // Cleared only if at least one consumer received it, so consumers added later
                // never get it.
                lastDeeplinkData = null
            }
        }
    }

    private fun tryToNotifyConsumers(data: DeeplinkData): Boolean {
        for (consumer in consumers) {
            consumer.consume(data)
        }
        // True means some consumer got the data; with an empty list none is called and the caller
        // keeps the data pending.
        return consumers.isNotEmpty()
    }

    private fun tryToNotifyNavigator(data: DeeplinkData) {
        // Only the newest navigator is called; with none registered, nothing happens here.
        navigators.lastOrNull()?.process(data)
    }
}
