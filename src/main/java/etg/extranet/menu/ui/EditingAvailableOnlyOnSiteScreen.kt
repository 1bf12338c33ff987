/*
 * Draws a full-screen notice that editing is possible only on the website. A white top bar shows
 * the caller's title and a back arrow that pops the navigation stack. Below it sit a centered
 * icon, a message and a tappable link. The icon, link text and link target come from a
 * MenuScreenCustomization, which Koin injects unless the caller passes one. Tapping the link opens
 * the customization's URI in the browser, using the context read during composition.
 */
package etg.extranet.menu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.menu.R
import etg.extranet.menu.module.MenuScreenCustomization
import etg.extranet.uikit.browser.openInBrowser
import etg.extranet.uikit.component.LinkText
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.compose.koinInject

@Composable
fun EditingAvailableOnlyOnSiteScreen(
    navController: ComponentNavController, title: String,
    customization: MenuScreenCustomization = koinInject(),
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(ExtranetColor.white)
    ) {
        TopAppBar(
            title = {
                Text(title)
            },
            navigationIcon = {
                IconButton(onClick = { navController.original.popBackStack() }) {
                    Icon(figmaArrowBack(), null)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = ExtranetColor.white)
        )
        // The 15 dp side padding keeps the centered text off the screen edges. Arrangement.Center
        // puts the group in the middle of the space below the bar.
        Column(
            modifier = Modifier
                .padding(start = 15.dp, end = 15.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Tint is Unspecified so the customized drawable keeps its own colors instead of
            // taking the default content color. Its height is fixed at 70 dp.
            Icon(
                modifier = Modifier.height(70.dp),
                painter = painterResource(customization.onSiteActionIcon),
                tint = Color.Unspecified,
                contentDescription = null
            )
            Text(
                modifier = Modifier.padding(top = 25.dp),
                text = stringResource(R.string.menu_editing_available_only_on_site),
                style = ExtranetTheme.typography.title2Medium,
                textAlign = TextAlign.Center,
            )
            // The context is read here, during composition, because LocalContext.current cannot be
            // read inside the onClick lambda, which is not composable.
            val context = LocalContext.current
            LinkText(
                modifier = Modifier.padding(top = 7.dp),
                text = stringResource(customization.onSiteActionRedirectText),
                style = ExtranetTheme.typography.title2Bold,
                textAlign = TextAlign.Center,
                onClick = {
                    context.openInBrowser(
                        customization.onSiteActionUri,
                        true
                    )
                }
            )
        }
    }
}

/**
 * The back arrow of the design, drawn from the menu's gray arrow drawable.
 */
@Composable
private fun figmaArrowBack(): Painter = painterResource(R.drawable.ic_arrow_back_gray)
