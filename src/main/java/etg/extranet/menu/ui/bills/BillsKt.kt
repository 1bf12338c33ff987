/*
 * Renders the bills screen: a top bar with a back arrow, then a body that follows the view model's
 * state flow. The body shows a centered spinner while loading, a retry dialog on error, and, once
 * loaded, a horizontal selector of bill types with the chosen type's bills below it. BillsScreen
 * collects the state and starts loading once. LoadedStateScreen holds the chosen bill type locally
 * and reports each selector change through a callback, which the screen forwards to the model's
 * tracking method.
 */
package etg.extranet.menu.ui.bills

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.menu.R
import etg.extranet.menu.viewModel.BillsScreenState
import etg.extranet.menu.viewModel.BillsViewModel
import etg.extranet.uikit.R as UiKitR
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.HorizontalSelector
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

import org.koin.androidx.compose.koinViewModel

/**
 * Back navigation pops the wrapped navigation controller directly. LaunchedEffect keyed on Unit
 * runs initScreen once when the screen enters composition; recomposition does not run it again,
 * but leaving and re-entering composition does.
 */
@Composable
internal fun BillsScreen(navController: ComponentNavController, model: BillsViewModel = koinViewModel()) {
    val state by model.state.collectAsState()

    LaunchedEffect(Unit) {
        model.initScreen()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(title = {
            SansSemiBold15Custom(
                text = stringResource(id = R.string.menu_accounting_bills),
            )
        }, navigationIcon = {
            IconButton(onClick = { navController.original.popBackStack() }) {
                Image(
                    painter = painterResource(R.drawable.ic_arrow_back_gray),
                    contentDescription = "",
                )
            }

        }, colors = TopAppBarDefaults.topAppBarColors(
            containerColor = ExtranetColor.white,
        )
        )

        // Copying the delegated state into a local val lets the when branches smart-cast it, which
        // a delegated property does not allow.
        when (val currentState = state) {
            is BillsScreenState.Loaded -> {
                LoadedStateScreen(currentState, onSelectorChangeTrack = {
                    model.onSelectorChangedTrack(it)
                })
            }
            BillsScreenState.Loading -> {
                Loading()
            }
            is BillsScreenState.Error -> {
                val errorText = currentState.errorText
                // The retry button calls onScreenShown, not initScreen, so any reload after an
                // error goes through that method.
                AnswerAlertDialog(
                    text = errorText.composeText(),
                    buttonText = stringResource(UiKitR.string.uikit_try_again),
                    onConfirmClick = { model.onScreenShown() },
                )
            }
        }
    }
}

/**
 * The bill list must not be empty, because first() throws on an empty list. remember has no key,
 * so a later Loaded value keeps the earlier selected object until this composable leaves
 * composition.
 */
@Composable
fun LoadedStateScreen(state: BillsScreenState.Loaded, onSelectorChangeTrack: (String) -> Unit) {
    var selectedBillType by remember { mutableStateOf(state.displayModel.billList.first()) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtranetColor.slightlyGrayAviaB2B)
            .padding(start = 15.dp, end = 15.dp)
    ) {

        // The title is optional; when present it is kept to a single line and cut with an
        // ellipsis.
        state.title?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = 15.dp),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = ExtranetTheme.typography.title3Bold
            )
        }
        // Each option is labelled by its type's string resource, up to two lines. The selected
        // option is found by equals against the remembered selection. Choosing an option updates
        // that selection and passes its trackingName to the callback.
        HorizontalSelector(
            modifier = Modifier.padding(top = 15.dp, bottom = 15.dp),
            items = state.displayModel.billList,
            optionContent = { model ->
                SansRegular15Black33Custom(
                    text = stringResource(id = model.type.titleRes),
                    modifier = Modifier,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = true,
                )
            },
            isSelected = { it == selectedBillType },
            onOptionSelect = {
                selectedBillType = it
                onSelectorChangeTrack(it.trackingName)
            },
        )

        // The list and the empty state depend on the selected type's own bills, not on the whole
        // display model.
        if (selectedBillType.billList.isNotEmpty()) {
            LazyColumn() {
                items(selectedBillType.billList) {
                    BillCard(selectedBillType.type, it)
                    // A 15dp spacer follows every card, including the last one.
                    Spacer(modifier = Modifier.height(15.dp))
                }
            }
        } else {
            // With no bills, the type's title resource is passed on so the message can name the
            // type.
            EmptyState(selectedBillType.type.titleRes)
        }
    }
}

/**
 * Fills the space and centers a spinner in the theme's brand color.
 */
@Composable
private fun Loading() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = ExtranetTheme.colorScheme.brandColor)
    }
}

/**
 * The title string is lowercased before it goes into the menu_bills_all_here format. For example,
 * a title of "Invoices" is inserted as "invoices".
 */
@Composable
private fun EmptyState(titleRes: Int) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_bills_rounded),
            contentDescription = "",
            modifier = Modifier.padding(bottom = 15.dp),
        )

        Text(
            modifier = Modifier.padding(bottom = 15.dp),
            text = stringResource(
                R.string.menu_bills_all_here,
                stringResource(titleRes).lowercase()
            ),
            style = ExtranetTheme.typography.title2Medium,
        )
        Text(
            text = stringResource(id = R.string.menu_bills_nothing_here),
            style = ExtranetTheme.typography.body2,
        )
    }
}

/**
 * Sans-serif text, semi-bold at 15sp, as in the bills screen's title.
 */
@Composable
internal fun SansSemiBold15Custom(text: String) {
    Text(
        text = text,
        style = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 18.sp
        )
    )
}

/**
 * Sans-serif text, regular at 15sp, in ExtranetColor.black33.
 */
@Composable
internal fun SansRegular15Black33Custom(
    text: String,
    modifier: Modifier,
    maxLines: Int,
    overflow: TextOverflow,
    softWrap: Boolean,
) {
    // The caller sets modifier, line limit, overflow and wrapping; font, color and the 18sp line
    // height are fixed here.
    Text(
        text = text,
        modifier = modifier,
        color = ExtranetColor.black33,
        maxLines = maxLines,
        overflow = overflow,
        softWrap = softWrap,
        style = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 18.sp
        )
    )
}
