/*
 * Listener that receives all extracted data and any pending data replayed on registration.
 */
package etg.extranet.deeplinking.processing

interface DeeplinkObserver<DeeplinkData> {

    fun process(data: DeeplinkData)
}
