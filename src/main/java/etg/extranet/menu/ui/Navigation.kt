/*
 * Holds the string route names for the menu's destinations.
 */
package etg.extranet.menu.ui

internal object Navigation {
    /**
     * Each value is a const, so the compiler inlines it where it is read, and every route needs a
     * distinct string.
     */
    internal const val MENU_ENTRY_POINT: String = "menu_entry_point"
    internal const val EDITING_HOTELS_ON_SITE: String = "editing_hotels_on_site"
    internal const val REVIEWS: String = "reviews"
    internal const val GURU: String = "guru"
    internal const val BILLS: String = "bills"
    internal const val PROFILE: String = "profile"
    internal const val MENU_SUPPORT_SCREEN: String = "menu_support_screen"
    internal const val EDITING_RATES_ON_SITE: String = "editing_rates_on_site"
}
