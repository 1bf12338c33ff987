package etg.extranet.deeplinking.processing

/**
 * Single-method interface that receives data no consumer took; only the newest one is called.
 */
fun interface Navigator<DeeplinkData> {

    fun process(data: DeeplinkData)
}
