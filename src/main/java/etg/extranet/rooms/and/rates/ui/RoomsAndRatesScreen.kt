/*
 * Renders the rooms-and-rates screen from a view model's state, loading and error flows.
 * RoomsAndRatesScreen collects those flows and shows a top bar with back navigation, a spinner
 * while loading, the loaded content once state is non-null, and an error dialog whose callback
 * pops the back stack. LoadedState keeps the selected tab locally and switches between the room
 * list, the rate list or their empty blocks. Add actions go to the view model with the current
 * context, and events on the model's redirect channel lead to AddRateScreen.
 */
package etg.extranet.rooms.and.rates.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import etg.extranet.core.compose.await
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.models.RoomsAndRatesDisplayModel
import etg.extranet.rooms.and.rates.models.TabDisplayModel
import etg.extranet.rooms.and.rates.module.AddRateScreen
import etg.extranet.rooms.and.rates.ui.rates.EmptyRateBlock
import etg.extranet.rooms.and.rates.ui.rates.LazyRateColumn
import etg.extranet.rooms.and.rates.ui.rooms.EmptyRoomsBlock
import etg.extranet.rooms.and.rates.ui.rooms.LazyRoomColumn
import etg.extranet.rooms.and.rates.viewmodel.RoomsAndRatesViewModel
import etg.extranet.uikit.component.ErrorDialog
import etg.extranet.uikit.component.HorizontalSelector
import etg.extranet.uikit.component.IdTitleText
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import etg.extranet.core.presentation.navigation.ComponentNavController
import org.koin.androidx.compose.koinViewModel

@Composable
fun RoomsAndRatesScreen(
    controller: ComponentNavController,
    model: RoomsAndRatesViewModel = koinViewModel(),
) {
    val state by model.state.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    // Error takes an explicit initial null, so no dialog is composed until the flow first emits.
    val error by model.error.collectAsState(null)
    val context = LocalContext.current
    // The handler passed for the redirect channel navigates to AddRateScreen with an empty
    // configuration block.
    model.redirectToAddRateScreen.channel.await { controller.cruiseTo(AddRateScreen::class) { } }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtranetColor.slightlyGrayAviaB2B),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = { Text(stringResource(R.string.rooms_title)) },
            navigationIcon = {
                IconButton(onClick = { controller.original.popBackStack() }) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = ExtranetColor.white)
        )
        // Loading is tracked apart from state, so the spinner and the loaded content can be
        // composed in the same pass.
        if (isLoading) {
            LoadingIndicator()
        }

        // Nothing below the top bar except the spinner or error dialog appears until the view
        // model publishes a display model; the same padded modifier is handed to each child.
        state?.let { roomsAndRatesDisplayModel ->
            LoadedState(
                Modifier.padding(horizontal = 15.dp),
                roomsAndRatesDisplayModel,
                { model.addRate(context) },
                { model.addRoom(context) },
                { model.onTabSelected(it) }
            )
        }

        // Popping the back stack from the dialog's callback leaves the screen instead of keeping
        // it open in an error state.
        error?.let {
            ErrorDialog(it, {
                controller.original.popBackStack()
            })
        }
    }
}

@Composable
fun ColumnScope.LoadedState(
    modifier: Modifier,
    model: RoomsAndRatesDisplayModel,
    addRate: () -> Unit,
    addRoom: () -> Unit,
    onTabSelected: (TabDisplayModel) -> Unit
) {
    // Tabs must be non-empty, since first() throws otherwise; remember has no key, so the chosen
    // tab survives recompositions even when a new display model arrives.
    var tab by remember { mutableStateOf(model.tabs.first()) }
    // The hotel name and id are shown only when the hotel is not the single one in the list.
    if (model.isHotelSingleInList.not()) {
        Text(
            text = model.hotelName,
            modifier = modifier.padding(top = 15.dp),
            style = ExtranetTheme.typography.title3Bold,
            overflow = TextOverflow.Ellipsis
        )
        IdTitleText(
            modifier.padding(bottom = 5.dp),
            model.hotelId,
        )
    }

    // A tab counts as selected by equality with the locally remembered tab.
    HorizontalSelector(
        modifier.padding(top = 10.dp, bottom = 15.dp),
        model.tabs,
        { Text(text = stringResource(it.textId), style = ExtranetTheme.typography.body1Medium) },
        { it == tab },
        {
            // The local tab is updated first so the body switches at once, then the view model is
            // told of the choice.
            tab = it
            onTabSelected(it)
        }
    )

    // The when covers the Rooms and Rates subtypes of TabDisplayModel.
    when (tab) {
        is TabDisplayModel.Rooms -> {
            if (model.rooms.isEmpty()) {
                EmptyRoomsBlock(modifier, addRoom)
            } else {
                // weight(1f) gives the list the remaining column height, keeping the add button
                // below it on screen.
                LazyRoomColumn(modifier.weight(1f), model.rooms)

                Button(
                    modifier.padding(vertical = 10.dp).fillMaxWidth(),
                    stringResource(R.string.add_room),
                    { addRoom() }
                )
            }
        }
        is TabDisplayModel.Rates -> {
            if (model.rates.isEmpty()) {
                EmptyRateBlock(modifier, addRate)
            } else {
                // Same layout as rooms: the weighted list fills the space above the add button.
                LazyRateColumn(modifier.weight(1f), model.rates)

                Button(
                    modifier.padding(vertical = 10.dp).fillMaxWidth(),
                    stringResource(R.string.add_rate),
                    { addRate() }
                )
            }
        }
    }
}

@Composable
private fun LoadingIndicator() {
    // The spinner is centered in a box filling the space it is given.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = ExtranetTheme.colorScheme.brandColor)
    }
}
