/*
 * Resource IDs for one benefit's title, description and icon, built by GuruBenefitDetailsMapper.
 */
package etg.extranet.booking.details.model

internal data class GuruBenefitsDetails(
    val titleRes: Int,
    val descriptionRes: Int,
    val icon: Int,
)
