/*
 * Single-method callback interface, so a lambda can serve as a consumer.
 */
package etg.extranet.deeplinking.processing

fun interface DeeplinkConsumer<DeeplinkData> {

    fun consume(data: DeeplinkData)
}
