/*
 * Enum with three tag types for rooms and rates: B2B, PACKAGE and CUG.
 */
package etg.extranet.network.model.rates

public enum class RoomsAndRatesTagsType {
    B2B,
    PACKAGE,
    CUG
}
