/*
 * Two price modes; RANGE comes first, so its ordinal is 0, unlike the rooms counter's RANGE.
 */
package etg.extranet.availability.state

enum class PriceState {
    RANGE, SINGLE
}
