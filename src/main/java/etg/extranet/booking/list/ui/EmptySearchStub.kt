/*
 * Declares a composable that takes no parameters and draws no content.
 */
package etg.extranet.booking.list.ui

import androidx.compose.runtime.Composable

@Composable
fun EmptySearchStub() {

}
