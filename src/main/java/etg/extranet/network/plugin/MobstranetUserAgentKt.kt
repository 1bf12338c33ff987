/*
 * Holds the logger that MobstranetUserAgent uses to trace added headers.
 */
@file:JvmName("MobstranetUserAgentKt")

package etg.extranet.network.plugin

import io.ktor.util.logging.KtorSimpleLogger
import org.slf4j.Logger

internal val LOGGER: Logger = KtorSimpleLogger("etg.extranet.network.plugin.MobstranetUserAgent")
