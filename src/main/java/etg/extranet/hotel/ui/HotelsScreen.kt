/*
 * Shows a list of hotels, driven by three state flows from HotelsViewModel: the hotel list, a
 * loading flag and an error. Each composition passes the requested mode to the view model, shows
 * an error dialog when the error has text, and then draws a column with a title above a spinner,
 * an empty state or the hotels. The title is either a top app bar whose arrow sends a system back
 * press, or plain bold text.
 */
package etg.extranet.hotel.ui

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import etg.extranet.availability.module.AvailabilityCustomization
import etg.extranet.hotel.model.HotelListMode
import etg.extranet.hotel.viewmodel.HotelsViewModel
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * screenName is a string resource id that is shown as the title, and hotelSelected is handed
 * unchanged to the list.
 */
@Composable
fun HotelsScreen(
    customization: AvailabilityCustomization = koinInject(),
    model: HotelsViewModel = koinViewModel(),
    goBack: NavHostController,
    hotelSelected: (String, Int, Boolean, Boolean) -> Unit,
    mode: HotelListMode = HotelListMode.ALL,
    screenName: Int,
    showBackButton: Boolean = false
) {
    // collectAsState gives the current value of each flow and recomposes the screen whenever that
    // value changes.
    val hotels by model.hotels.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val error by model.errorMessage.collectAsState()

    // This runs on every recomposition, not once, so the same mode is passed again each time any
    // collected state changes.
    model.updateMode(mode)

    // The dialog appears only when composeText returns text; with a null text the error still
    // shows the empty state but no dialog.
    error?.let {
        EmptyScreen(customization)
        // Going back clears the error and leaves the screen. Trying again or dismissing starts a
        // reload first, then clears the error so the dialog closes.
        it.composeText()?.let { text ->
            AnswerAlertDialog(
                text = text,
                buttonText = stringResource(etg.extranet.uikit.R.string.go_back),
                onConfirmClick = {
                    model.onRemoveError()
                    goBack.popBackStack()
                },
                confirmText = stringResource(etg.extranet.uikit.R.string.uikit_try_again),
                onDismissClick = {
                    model.loadData()
                    model.onRemoveError()
                }
            )
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .imePadding()
            .statusBarsPadding()
            .background(ExtranetColor.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is always drawn, above whichever content branch is chosen.
        Title(screenName, showBackButton)
        // Loading wins over the other cases, so the spinner hides any hotels already held; the
        // list shows only when loading is false and it has at least one hotel.
        if (isLoading) Loading()
        else if (hotels.isEmpty()) EmptyScreen(customization)
        else Hotels(hotels, hotelSelected)
    }
}

@Composable
private fun Title(screenTitle: Int, showBackButton: Boolean) {
    // The owner can be null, and then the back arrow's click does nothing because of the ?. chain.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current
    if (showBackButton) {
        // The arrow sends a back press through the dispatcher instead of using the goBack
        // controller, so any back handlers registered there run first.
        TopAppBar(
            title = { Text(text = stringResource(screenTitle)) },
            navigationIcon = {
                IconButton(
                    onClick = {
                        dispatcher?.onBackPressedDispatcher?.onBackPressed()
                    },
                    content = {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "arrow"
                        )
                    }
                )
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = ExtranetColor.white
            ),
        )
    } else {
        // Without a back button, the title is plain bold text with 15dp padding on every side.
        Text(
            text = stringResource(screenTitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            style = ExtranetTheme.typography.title4Bold
        )
    }
}

@Composable
private fun Loading() {
    // fillMaxSize centres the spinner in the space left below the title.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            color = ExtranetTheme.colorScheme.brandColor
        )
    }
}
