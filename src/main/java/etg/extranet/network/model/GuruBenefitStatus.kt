/*
 * Three benefit states: ENABLED, DISABLED and LOCALE_ENABLED.
 */
package etg.extranet.network.model

enum class GuruBenefitStatus {
    ENABLED, DISABLED, LOCALE_ENABLED
}
