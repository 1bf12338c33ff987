/*
 * Names the two measurement systems that UserScope stores under unit_system.
 */
package etg.extranet.user.scope.model

enum class UnitSystem {
    METRIC,
    IMPERIAL
}
