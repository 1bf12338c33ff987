/*
 * Composable that stacks a bold title above a regular-weight description in a top-start aligned
 * column, using the shared theme typography.
 */
package etg.extranet.availability.ui.restrictions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import etg.extranet.uikit.theme.ExtranetTheme

@Composable
internal fun TitleAndDescription(title: String, description: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = ExtranetTheme.typography.title2Bold
        )
        // The 10 dp gap between the two texts comes from top padding on the description, so
        // removing it makes them touch.
        Text(
            text = description,
            modifier = Modifier.padding(top = 10.dp),
            style = ExtranetTheme.typography.titleRegular
        )
    }
}
