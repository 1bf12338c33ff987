/*
 * An internal enum with exactly three constants: EMPTY, FILTERS and SEARCH.
 */
package etg.extranet.booking.list.ui

internal enum class StubType {
    EMPTY,
    FILTERS,
    SEARCH,
}
