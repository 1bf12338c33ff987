/*
 * Shows the support phone numbers in a bottom sheet that opens fully. PhoneScreen follows the view
 * model's state and picks one view for it: an error with a retry that calls loadPhones, a centred
 * spinner while loading, a scrollable list of country rows, or, for a single number, the dialer
 * with no list at all. Every row tap and the single-number case go through onCallClick, which
 * sends an ACTION_DIAL intent. That intent opens the dialer with the number filled in but does not
 * place the call. The caller supplies onDismiss, which runs when the sheet is dismissed and after
 * the single-number dial.
 */
package etg.extranet.menu.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.menu.R
import etg.extranet.menu.viewModel.CountryPhone
import etg.extranet.menu.viewModel.PhoneScreenState
import etg.extranet.menu.viewModel.PhoneScreenViewModel
import etg.extranet.uikit.R as UikitR
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun PhoneScreen(
    model: PhoneScreenViewModel = koinViewModel(),
    onDismiss: () -> Unit,
) {
    // collectAsState recomposes this screen each time the view model emits a new state.
    val state by model.state.collectAsState()
    val context = LocalContext.current
    // With skipPartiallyExpanded set, the sheet has no half-height stop, so it opens and closes at
    // full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ExtranetModelBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        content = {
            Text(
                text = stringResource(R.string.menu_support_screen_call_title),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 15.dp),
                style = ExtranetTheme.typography.titleBold
            )
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The state is bound to a local value because a delegated property cannot be
                // smart-cast. With the local binding, each branch can read the fields of its own
                // subtype, such as current.phone.
                when (val current = state) {
                    is PhoneScreenState.Error -> ErrorScreen(onRetryClick = { model.loadPhones() })
                    is PhoneScreenState.Loading -> {
                        // align comes from the enclosing Box scope and centres the spinner, while
                        // the other views keep the Box's top-start alignment.
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center))
                    }
                    is PhoneScreenState.LoadedList -> LoadedStateScreen(current)
                    is PhoneScreenState.LoadedPhone -> {
                        // With a single phone, the list is skipped: the dialer opens once from an
                        // effect and the sheet closes right after.
                        LaunchedEffect(current) {
                            // The effect is keyed on current, so a recomposition with an equal
                            // state does not dial again. Only a state that is not equal to the
                            // previous key restarts it.
                            onCallClick(context, current.phone.e164Phone)
                            // The sheet is closed only after startActivity has returned.
                            onDismiss()
                        }
                    }
                }
            }
        }
    )
}

@Composable
private fun LoadedStateScreen(
    list: PhoneScreenState.LoadedList,
) {
    // The context is read once here and handed to every row, which needs it to start the dial
    // intent.
    val context = LocalContext.current
    LazyColumn {
        val countriesList = list.countriesList
        // items(count) composes rows lazily as they scroll into view. Each row is fetched from the
        // list by its index.
        items(countriesList.size) { index ->
            loadedStateScreenItem(countriesList[index], context)
        }
    }
}

/**
 * One support number: the country's flag when it has one, the country name and the local form of
 * the number. A tap opens the dialer with the E.164 form.
 */
@Composable
private fun loadedStateScreenItem(phone: CountryPhone, context: Context) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCallClick(context, phone.e164Phone) }
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A country with a null flag gets no image and no end padding, so its text starts at the
        // row's edge.
        phone.countryFlag?.let { flag ->
            Image(
                painter = painterResource(flag),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(24.dp),
            )
        }
        Column {
            Text(
                text = phone.countryName,
                style = ExtranetTheme.typography.body1,
                color = ExtranetColor.gray,
            )
            Text(text = phone.localizedPhone, style = ExtranetTheme.typography.body2)
        }
    }
}

@Composable
fun ErrorScreen(onRetryClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The error and retry strings come from the shared uikit resources, not from this module's
        // own resources.
        Text(
            text = stringResource(id = UikitR.string.uikit_other_error, ""),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.body1Medium
        )
        Spacer(modifier = Modifier.height(15.dp))
        // The screen holds no state of its own; the retry only invokes the callback, which in
        // PhoneScreen reloads the phone list.
        TextButton(onClick = onRetryClick) {
            Text(text = stringResource(id = UikitR.string.uikit_other_retry))
        }
    }
}

private fun onCallClick(context: Context, e164Phone: String) {
    // The number is placed after the tel: scheme, so "+15551234567" becomes the URI
    // "tel:+15551234567".
    val uri = Uri.parse("tel:$e164Phone")
    val intent = Intent(Intent.ACTION_DIAL, uri)
    // If no installed app handles ACTION_DIAL, startActivity throws ActivityNotFoundException.
    context.startActivity(intent)
}
