/*
 * Lists the booking states that the StatusIcon composable maps to icons.
 */
package etg.extranet.uikit.component.booking

enum class StatusIcon {
    COMPLETED,
    CANCELLED,
    NO_SHOW,
    ENDED,
    INCIDENT
}
