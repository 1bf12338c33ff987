/*
 * Null gives Ok; any throwable gives Error with its message or class name.
 */
package etg.extranet.analytics.extensions

fun Throwable?.toAnalyticsResult(): Map<String, String> = if (this == null) {
    mapOf("Result" to "Ok")
} else {
    mapOf("Result" to "Error", "Error Type" to (message ?: javaClass.typeName))
}
