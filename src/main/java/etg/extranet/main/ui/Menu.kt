/*
 * The Menu tab of the main navigation, with its title and icon resources.
 */
package etg.extranet.main.ui

import etg.extranet.main.R

data object Menu : NavigationItem(R.string.menu, R.drawable.ic_menu)
