/*
 * Defines the app's buttons on top of the Material3 Button. PrimaryButton and SecondaryButton only
 * pick theme colours and pass everything on to ExtranetButton. ExtranetButton owns the shared
 * padding, corner shape, disabled colours, the loading spinner and the optional leading icon.
 * TextButton stands apart, with colours and text style given by the caller. The preview functions
 * render each button with sample values.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Arguments reach ExtranetButton by position, so order matters: isLoading is declared before
 * enabled but lands in isWaitingState, after enabled. The text colour is always
 * primaryButtonTextColor, and callers cannot change it.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    iconTintColor: Color = LocalContentColor.current,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    text: String,
    textStyle: TextStyle = LocalTextStyle.current,
    containerColor: Color = ExtranetTheme.colorScheme.primaryButtonBackground,
    onClick: () -> Unit,
) = ExtranetButton(
    modifier, painter, iconTintColor, enabled, isLoading, containerColor,
    ExtranetTheme.colorScheme.primaryButtonTextColor, text, textStyle, onClick
)

/**
 * Always passes false for the waiting state, so no spinner is ever shown. textStyle is skipped,
 * which leaves ExtranetButton's default in place and makes the named onClick argument necessary.
 */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    iconTintColor: Color = LocalContentColor.current,
    enabled: Boolean = true,
    text: String,
    onClick: () -> Unit,
) = ExtranetButton(
    modifier, painter, iconTintColor, enabled, false, ExtranetTheme.colorScheme.secondaryButtonBackground,
    ExtranetTheme.colorScheme.secondaryButtonTextColor, text, onClick = onClick
)

/*This one looks like a text but its clickable*/
@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    textStyle: TextStyle,
    textColor: Color,
    backgroundColor: Color,
    onClick: () -> Unit,
) {
    // Smaller padding than ExtranetButton's 13dp and a 30dp corner radius make this button a
    // small, rounded chip around the text.
    val contentPadding = PaddingValues(
        horizontal = 10.dp,
        vertical = 5.dp
    )
    val shape = RoundedCornerShape(30.dp)
    val buttonColor = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = textColor
    )
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = buttonColor,
        contentPadding = contentPadding,
    ) {
        // The explicit color takes priority over the button's content colour, so the text keeps
        // textColor even when the button is disabled.
        Text(
            text = text,
            color = textColor,
            textAlign = TextAlign.Center,
            style = textStyle,
        )
    }
}

@Composable
fun ExtranetButton(
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    iconTintColor: Color = LocalContentColor.current,
    enabled: Boolean = true,
    isWaitingState: Boolean,
    containerColor: Color,
    contentColor: Color,
    title: String,
    textStyle: TextStyle = LocalTextStyle.current,
    onClick: () -> Unit,
) {
    val contentPadding = PaddingValues(13.dp)
    val shape = RoundedCornerShape(10.dp)
    // The disabled colours are fixed here, so every variant looks the same when enabled is false.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = contentColor,
        disabledContainerColor = ExtranetColor.transpBlack,
        disabledContentColor = ExtranetColor.grayDisabled
    )
    // clicks are ignored while the button shows the progress indicator
    val onClickWrapper = remember(isWaitingState, enabled, onClick) {
        {
            // Button already ignores clicks when it is disabled, but it stays enabled while
            // waiting, so this check is what drops taps during loading. The remember keys rebuild
            // the lambda whenever any of the three inputs change, so it never calls an old
            // onClick.
            if (!isWaitingState && enabled) {
                onClick.invoke()
            }
        }
    }
    Button(
        modifier = modifier,
        onClick = onClickWrapper,
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        contentPadding = contentPadding
    ) {
        // The spinner replaces both the icon and the title. Its colour is always
        // primaryButtonTextColor, whatever contentColor was passed.
        if (isWaitingState) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = ExtranetTheme.colorScheme.primaryButtonTextColor,
                strokeWidth = 3.dp
            )
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon has a null content description, so screen readers skip it. The 5dp end
                // padding separates it from the title.
                if (painter != null) {
                    Icon(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.padding(end = 5.dp).size(20.dp),
                        tint = iconTintColor
                    )
                }
                // With no explicit colour, the title takes the Button's content colour:
                // contentColor when enabled and grayDisabled when disabled.
                Text(
                    text = title,
                    style = textStyle,
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewPrimaryButton() {

    // The trailing empty lambda is the onClick handler, so tapping the preview does nothing.
    PrimaryButton(
        painter = painterResource(android.R.drawable.ic_delete),
        isLoading = false,
        text = "Primary Button",
    ) {
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewSecondaryButton() {

    SecondaryButton(
        painter = painterResource(android.R.drawable.ic_delete),
        enabled = true,
        text = "Secondary Button",
    ) {
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewTextButton() {

    TextButton(
        text = "Text Button",
        textStyle = ExtranetTheme.typography.body2,
        textColor = ExtranetTheme.colorScheme.linkTextColor,
        backgroundColor = ExtranetTheme.colorScheme.secondaryButtonBackground,
    ) {
    }
}
