/*
 * Runtime exception whose message names the path that already has a processor.
 */
package etg.extranet.deeplinking.exception

class DeeplinkProcessorAlreadyExists(path: String) : RuntimeException("Deeplink processor for path '$path' already exists")
