/*
 * Base for navigation tabs; holds a label string resource and an icon drawable resource.
 */
package etg.extranet.main.ui

sealed class NavigationItem(val name: Int, val icon: Int)
