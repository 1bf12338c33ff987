/*
 * The Availability tab of the main navigation, with its title and icon resources.
 */
package etg.extranet.main.ui

import etg.extranet.main.R

data object Availability : NavigationItem(R.string.availability, R.drawable.ic_availability)
