/*
 * Zero-cost wrapper around a path string, with the type parameter tagging the deeplink's data
 * type.
 */
package etg.extranet.deeplinking

import kotlin.jvm.JvmInline

@JvmInline
value class Deeplink<DeeplinkData>(val path: String)
