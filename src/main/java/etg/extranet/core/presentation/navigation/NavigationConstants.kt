/*
 * Holds the argument name that parameterized component routes use for the stored key.
 */
package etg.extranet.core.presentation.navigation

object NavigationConstants {

    const val DEFAULT_PARAMETERS_ID = "id"
}
