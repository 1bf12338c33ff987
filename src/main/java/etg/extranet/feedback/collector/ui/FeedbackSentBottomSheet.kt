/*
 * Shows a white modal bottom sheet that confirms feedback was sent. It stacks a success icon, a
 * bold title, a centered description and a full-width primary button in one horizontally centered
 * column. The caller's onDismissRequest handles both dismissing the sheet and pressing the button,
 * so either action reaches the same callback. The sheet keeps no state of its own, so the caller
 * decides whether it stays on screen.
 */
package etg.extranet.feedback.collector.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import etg.extranet.feedback.collector.R
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun FeedbackSentBottomSheet(onDismissRequest: () -> Unit) {
    ExtranetModelBottomSheet(
        onDismissRequest = onDismissRequest,
        containerColor = ExtranetColor.white,
    ) {
        // Every child is centered horizontally. The vertical gaps come only from each child's top
        // padding, not from a column arrangement.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_success),
                contentDescription = "Success icon",
                modifier = Modifier
                    .padding(top = 25.dp)
                    .size(50.dp),
            )

            Text(
                text = stringResource(R.string.feedback_bottomsheet_success_title),
                modifier = Modifier.padding(top = 20.dp),
                style = ExtranetTheme.typography.title3Bold,
            )

            // Only this text sets TextAlign.Center. The column centers each child's box, but a
            // description that wraps onto several lines would otherwise start each line at the
            // left.
            Text(
                text = stringResource(R.string.feedback_bottomsheet_success_description),
                modifier = Modifier.padding(top = 15.dp),
                textAlign = TextAlign.Center,
                style = ExtranetTheme.typography.body2,
            )

            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                text = stringResource(R.string.feedback_bottomsheet_success_button_text),
                onClick = onDismissRequest,
            )
        }
    }
}
