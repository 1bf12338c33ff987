/*
 * Builds the Compose landing screen for Guru, which presents the offer and lets the user connect a
 * hotel to it. GuruLandingScreen collects the hotel name, error and loading state from
 * GuruLandingViewModel. It lays out a fixed top bar, a scrolling body made of private section
 * composables and a bottom connect button, and sends clicks back to the view model. A navigation
 * event from the view model swaps this screen for GuruQuickSetupScreen, while the back icon and
 * the error dialog callback pop it. The sections hold no state of their own; their text comes from
 * string resources and the statistic percentages are fixed in code.
 */
package etg.extranet.guru.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import etg.extranet.core.compose.await
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.guru.R
import etg.extranet.guru.module.GuruQuickSetupScreen
import etg.extranet.guru.viewmodel.GuruLandingViewModel
import etg.extranet.uikit.component.ErrorDialog
import etg.extranet.uikit.component.LoadingIndicator
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import etg.extranet.user.scope.model.UserAppBrand
import org.koin.androidx.compose.koinViewModel

@Composable
fun GuruLandingScreen(controller: ComponentNavController, model: GuruLandingViewModel = koinViewModel()) {
    // Each collectAsState turns a view-model state into Compose state, so a new hotel name, error
    // or loading flag recomposes this function.
    val hotelName by model.hotelNameState.collectAsState()
    val error by model.error.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    // The context is read during composition because the click lambda below runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current

    Column(Modifier.background(Color.White)) {
        TopBar(controller, hotelName)
        // weight(1f) gives the scrolling body all the height left after the top bar and button, so
        // ConnectButton stays pinned at the bottom and only the middle scrolls.
        Column(Modifier
            .padding(horizontal = 15.dp)
            .verticalScroll(rememberScrollState())
            .weight(1f)) {
            Title(Modifier.padding(bottom = 10.dp))
            Description(Modifier.padding(bottom = 30.dp))
            // The link click hands the context captured above to the view model, which opens a
            // page in the browser with it.
            HowToWork(Modifier.padding(bottom = 20.dp), onClick = { model.openUrlInBrowser(context) })
            Statistics(Modifier.padding(bottom = 45.dp))
            OfferCard(Modifier.padding(bottom = 15.dp), model.userAppBrand)
        }

        ConnectButton(Modifier
            .padding(15.dp)
            .fillMaxWidth(), onClick = { model.connectHotel() })
    }

    // The dialog is shown only while error is non-null, and its callback pops this whole screen
    // rather than only hiding the dialog.
    error?.run {
        ErrorDialog(this, { controller.original.popBackStack() })
    }

    // On the quick-setup event this screen is popped before navigating, so it is not left on the
    // back stack beneath the quick-setup screen.
    model.navigateToQuickSetup.channel.await {
        controller.original.popBackStack()
        controller.cruiseTo<GuruQuickSetupScreen>()
    }
    // The indicator is emitted after the content and exists only while isLoading is true.
    if (isLoading) {
        LoadingIndicator()
    }
}


@Composable
private fun TopBar(controller: ComponentNavController, name: String) {
    // The title is held to one ellipsized line, so a long hotel name cannot grow the bar.
    TopAppBar(
        title = {
            Text(name, overflow = TextOverflow.Ellipsis, maxLines = 1)
        },
        navigationIcon = {
            IconButton(onClick = { controller.original.popBackStack() }) {
                // A null contentDescription leaves the back icon without a spoken label.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = ExtranetColor.white)
    )
}

@Composable
private fun Title(modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = stringResource(R.string.guru_landing_title),
        style = ExtranetTheme.typography.title4Bold,
    )
}

@Composable
private fun Description(modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = stringResource(R.string.guru_landing_description),
        style = ExtranetTheme.typography.body2,
    )
}

@Composable
private fun HowToWork(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier is not used on this heading, which has its own 15dp bottom padding; it
    // is applied to the rules link at the end instead.
    Text(
        modifier = Modifier.padding(bottom = 15.dp),
        text = stringResource(R.string.guru_landing_how_to),
        style = ExtranetTheme.typography.title3Bold,
    )
    // The step number fills the placeholder in guru_landing_step inside Step, so 2 here produces
    // the header of the second card.
    Step(1, stringResource(R.string.guru_landing_discount), R.drawable.ic_discount)
    Step(2, stringResource(R.string.guru_landing_chose_rooms), R.drawable.ic_room)
    Step(3, stringResource(R.string.guru_landing_increase_revenue), etg.extranet.uikit.R.drawable.ic_guru_small)

    // The interaction source is remembered so the same instance survives recomposition; with
    // indication set to null, the link shows no ripple when tapped.
    val interactionSource = remember { MutableInteractionSource() }
    Text(
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(vertical = 10.dp),
        text = stringResource(R.string.guru_landing_all_rules),
        style = ExtranetTheme.typography.body2.copy(color = ExtranetColor.blue)
    )
}

@Composable
private fun Step(number: Int, description: String, imageId: Int) {
    // The 5dp vertical padding sits outside the gray rounded background and spaces the cards
    // apart, while the padding after the background insets the content inside the card.
    Row(
        modifier = Modifier
            .padding(vertical = 5.dp)
            .fillMaxWidth()
            .background(ExtranetColor.backgroundGray, RoundedCornerShape(10.dp))
            .padding(horizontal = 15.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 15dp end padding separates the icon from the text column.
        Image(
            painter = painterResource(imageId),
            contentDescription = null,
            modifier = Modifier.padding(end = 15.dp)
        )
        Column {
            Text(
                text = stringResource(R.string.guru_landing_step, number),
                style = ExtranetTheme.typography.title3Bold
            )
            Text(
                text = description,
                style = ExtranetTheme.typography.body2Medium
            )
        }
    }
}

@Composable
private fun Statistics(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.guru_landing_statistic_label),
        style = ExtranetTheme.typography.title3Bold
    )
    // The percentages 58, 62 and 20 are constants, each formatted through
    // guru_landing_statistic_percent inside StatItem.
    StatItem(
        title = stringResource(R.string.guru_landing_statistic_success),
        percent = 58,
        description = stringResource(R.string.guru_landing_statistic_low_cancel_rate)
    )
    Divider()
    StatItem(
        title = stringResource(R.string.guru_landing_statistic_good_review),
        percent = 62,
        description = stringResource(R.string.guru_landing_statistic_feedback)
    )
    Divider()
    StatItem(
        title = stringResource(R.string.guru_landing_statistic_average_bill),
        percent = 20,
        description = stringResource(R.string.guru_landing_statistic_rich_guests)
    )
    // Statistics applies the caller's modifier only to this closing note, so the 45dp bottom
    // padding from the caller falls after it.
    Text(
        text = stringResource(R.string.guru_landing_statistic_research_result),
        style = ExtranetTheme.typography.notes.copy(color = ExtranetColor.noteGray),
        modifier = modifier
    )
}

@Composable
fun StatItem(title: String, percent: Int, description: String) {
    // Two children with weight(1f) split the row width equally: the left holds the title and large
    // percentage, and the right holds the description. Top alignment lines up their first lines.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 30.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(Modifier
            .weight(1f)
            .padding(end = 10.dp)) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = 5.dp),
                style = ExtranetTheme.typography.titleBold
            )
            // The percent value is the format argument, so 58 is inserted into the string resource
            // and drawn in blue at 36sp.
            Text(
                text = stringResource(R.string.guru_landing_statistic_percent, percent),
                style = ExtranetTheme.typography.titleBold.copy(
                    color = ExtranetColor.blue,
                    fontSize = 36.sp
                )
            )
        }
        Text(
            text = description,
            modifier = Modifier.weight(1f),
            style = ExtranetTheme.typography.body2
        )
    }
}

@Composable
private fun OfferCard(modifier: Modifier = Modifier, brand: UserAppBrand) {
    val painter = painterResource(R.drawable.ic_hotel_card_background)
    // Because this when is an expression with no else branch, it must cover every UserAppBrand
    // value, and a new brand will not compile until it gets a branch here. Each brand picks its
    // own hotel illustration and fixed price text.
    val (hotelIcon, price) = when (brand) {
        UserAppBrand.ETG -> Pair(R.drawable.ic_hotel_en, "$350")
        UserAppBrand.VELBETOR -> Pair(R.drawable.ic_hotel_ru, "35 000 ₽")
    }

    Column(modifier = modifier
        .fillMaxWidth()
        .paint(
            painter,
            contentScale = ContentScale.FillBounds
        )
        .padding(15.dp)) {
        Text(
            text = stringResource(R.string.guru_landing_offer_title),
            modifier = Modifier.padding(bottom = 10.dp),
            style = ExtranetTheme.typography.title3Bold
        )
        Text(
            text = stringResource(R.string.guru_landing_offer_description),
            modifier = Modifier.padding(bottom = 50.dp),
            style = ExtranetTheme.typography.body2
        )
        // A fixed 180dp start padding sets the chip's horizontal position whatever the card width,
        // and the 30dp bottom padding keeps it clear of the illustration.
        PriceChip(Modifier.padding(start = 180.dp, bottom = 30.dp), price)
        Image(
            painter = painterResource(hotelIcon),
            contentDescription = "hotel card image",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    }
}

@Composable
private fun ConnectButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The Surface gives the button area a themed background over the screen, and both the divider
    // and the button are placed inside it.
    Surface {
        Divider()
        PrimaryButton(
            modifier = modifier,
            text = stringResource(R.string.guru_landing_button_connect),
            containerColor = ExtranetColor.blue,
            onClick = onClick
        )
    }
}

@Composable
fun PriceChip(
    modifier: Modifier = Modifier,
    price: String
) {
    // The background and the border use the same 10dp rounded shape, so the 3dp blue outline
    // follows the rounded white fill.
    Box(
        modifier = modifier
            .background(
                color = ExtranetColor.white,
                shape = RoundedCornerShape(10.dp)
            )
            .border(3.dp, ExtranetColor.blue, RoundedCornerShape(10.dp))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is fixed at 17dp, and the row's spacedBy adds a 4dp gap before the price
            // text.
            Image(
                painter = painterResource(etg.extranet.uikit.R.drawable.ic_guru_small),
                contentDescription = "Star Icon",
                modifier = Modifier.size(17.dp)
            )
            Text(
                text = price,
                style = ExtranetTheme.typography.body1Bold
            )
        }
    }
}
