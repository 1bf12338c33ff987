/*
 * Display data for one disabled guru level: its number plus description and benefit ids.
 */
package etg.extranet.guru.models.settings

data class GuruDisabledLevel(
    val guruLevel: Int,
    val descriptionRes: Int,
    val benefitRes: Int
)
