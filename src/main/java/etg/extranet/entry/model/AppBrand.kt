/*
 * Enumerates the two app brands; the constants carry no data or behaviour.
 */
package etg.extranet.entry.model

enum class AppBrand {
    ETG,
    VELBETOR,
}
