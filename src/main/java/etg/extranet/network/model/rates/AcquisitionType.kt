/*
 * Enum with two acquisition types for the rates model: NET and BAR.
 */
package etg.extranet.network.model.rates

public enum class AcquisitionType {
    NET,
    BAR
}
