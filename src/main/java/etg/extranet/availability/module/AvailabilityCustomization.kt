/*
 * Declares what a host supplies to the availability feature: one link and an optional support
 * email.
 */
package etg.extranet.availability.module

interface AvailabilityCustomization {
    val availabilityLink: AvailabilityAppLink

    fun getSupportEmail(): String?
}
