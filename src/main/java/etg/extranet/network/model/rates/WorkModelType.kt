/*
 * Enum with three work model types: MERCHANT, AGENCY and HYBRID.
 */
package etg.extranet.network.model.rates

public enum class WorkModelType {
    MERCHANT,
    AGENCY,
    HYBRID }
