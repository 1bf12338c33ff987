/*
 * The booking list tab, with its label string and icon drawable.
 */
package etg.extranet.main.ui

import etg.extranet.main.R

data object BookingList : NavigationItem(R.string.booking_list, R.drawable.ic_booking_list)
