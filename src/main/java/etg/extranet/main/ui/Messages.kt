/*
 * The Messages tab of the main navigation, with its title and icon resources.
 */
package etg.extranet.main.ui

import etg.extranet.main.R

data object Messages : NavigationItem(R.string.messages, R.drawable.ic_message)
