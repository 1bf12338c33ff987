/*
 * Shows a pop-up bottom sheet over the main screen content and dims that content while the sheet
 * is open. The caller's isSheetVisible flag drives the sheet: an effect expands or hides the
 * Material 3 sheet state. After each animation finishes, the effect records the resulting value,
 * and that value is passed to the caller's sheet content as a visibility. Dragging the sheet down
 * reports back through onDismiss. The body is drawn under a dim layer whose colour and click
 * blocking also follow isSheetVisible.
 */
package etg.extranet.uikit.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import etg.extranet.uikit.theme.ExtranetColor

@Composable
fun ExtranetPopUpBottomSheet(
    isSheetVisible: Boolean,
    backgroundColor: Color = ExtranetColor.slightlyGrayAviaB2B,
    onDismiss: () -> Unit,
    sheetContent: @Composable ColumnScope.(ExtranetBottomSheetPopUpVisibility) -> Unit,
    mainContent: @Composable () -> Unit
) {
    // Records the sheet value that the last completed expand or hide reached. The sheet content
    // reads it as its visibility, so the content sees the change only after the animation ends.
    var currentSheetValue by
        remember {
            mutableStateOf(SheetValue.Hidden)
        }

    // Dragging the sheet down to its partial state counts as a dismissal
    val confirmValueChange: (SheetValue) -> Boolean = remember(onDismiss) {
        { newValue ->
            if (newValue == SheetValue.PartiallyExpanded) {
                onDismiss()
            }
            true
        }
    }

    // skipHiddenState is false so that hide() can reach Hidden. initialValue is read from
    // currentSheetValue, which starts as Hidden, so the sheet first appears closed.
    val sheetState = rememberStandardBottomSheetState(
        initialValue = currentSheetValue,
        confirmValueChange = confirmValueChange,
        skipHiddenState = false
    )

    // Restarts whenever the flag changes. expand() and hide() suspend until their animation ends.
    // If the flag flips mid-animation, the running effect is cancelled before its assignment, so
    // currentSheetValue keeps the last value fully reached.
    LaunchedEffect(isSheetVisible) {
        if (isSheetVisible) {
            sheetState.expand()
            currentSheetValue = SheetValue.Expanded
        } else {
            sheetState.hide()
            currentSheetValue = SheetValue.Hidden
        }
    }

    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)

    // A peek height of 0 dp makes the partially expanded state show nothing. The built-in drag
    // handle is removed because PopUpBottomSheetContent draws its own.
    BottomSheetScaffold(
        sheetContent = {
            PopUpBottomSheetContent(
                backgroundColor = backgroundColor,
                visibility = ExtranetBottomSheetPopUpVisibility.fromSheetValue(currentSheetValue),
                sheetContent = sheetContent
            )
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContainerColor = Color.Transparent,
        sheetTonalElevation = 0.dp,
        sheetShadowElevation = 0.dp,
        sheetDragHandle = null,
    ) {
        MainContent(isSheetVisible, mainContent)
    }
}


@Composable
fun ColumnScope.PopUpBottomSheetContent(
    backgroundColor: Color,
    visibility: ExtranetBottomSheetPopUpVisibility,
    sheetContent: @Composable ColumnScope.(ExtranetBottomSheetPopUpVisibility) -> Unit
) {
    // Centred rounded pill with a rounded minus icon, serving as the sheet's own handle.
    Surface(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        shape = RoundedCornerShape(10.dp),
        color = ExtranetColor.megalightGray
    ) {
        Icon(
            imageVector = Icons.Rounded.Remove,
            contentDescription = "null",
            tint = ExtranetColor.megalightGray
        )
    }

    // The 5 dp top padding separates the handle from the content panel, which has rounded top
    // corners only.
    Surface(
        modifier = Modifier.padding(top = 5.dp),
        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
        color = backgroundColor
    ) {
        Column(
            modifier = Modifier.padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Runs the caller's content with this Column as its receiver, so it can use Column
            // scope modifiers.
            sheetContent.invoke(this, visibility)
        }
    }
}

@Composable
fun MainContent(
    isSheetVisible: Boolean,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        content.invoke()
        // Declared after the content, so the Box draws the dim layer on top of it.
        DimBackground(isSheetVisible)
    }
}

@Composable
fun DimBackground(isSheetVisible: Boolean) {
    val dimColor by animateColorAsState(
        if (isSheetVisible) DIM_END_COLOR else DIM_START_COLOR
    )

    // While the sheet is shown, the dim layer swallows clicks meant for the content below
    val dimModifier = if (isSheetVisible) {
        // indication = null keeps the blocking layer from showing a ripple when tapped.
        Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {}
        )
    } else {
        Modifier
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(dimColor)
            .then(dimModifier)
    )
}

private val DIM_START_COLOR = Color.Transparent
/**
 * Black at 30% alpha, the colour the dim layer animates to while the sheet is visible.
 */
private val DIM_END_COLOR = Color(alpha = 0.3f, red = 0f, green = 0f, blue = 0f)
