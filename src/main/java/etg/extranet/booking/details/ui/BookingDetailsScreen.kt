/*
 * Renders the booking details screen in Jetpack Compose from the view model's flows. On first
 * composition it calls onScreenOpened, then chooses between a spinner, an error dialog and the
 * booking list. Sheets and dialogs sit alongside: an action sheet shown while an action is set,
 * two cancel confirmations and a guru benefits sheet shown while its list is non-empty. Phone
 * numbers from the view model open a dialer chooser, and all user actions go back to the view
 * model as calls.
 */
package etg.extranet.booking.details.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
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
import etg.extranet.booking.details.R
import etg.extranet.booking.details.model.GuruBenefitsDetails
import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel
import etg.extranet.core.compose.await
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.ErrorDialog
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.ExtranetPopUpBottomSheet
import etg.extranet.uikit.theme.ExtranetColor
import org.koin.androidx.compose.koinViewModel

/**
 * Loading is checked before error, so an error stays hidden while isLoading is true, and booking
 * content appears only when neither applies. The view model comes from Koin unless a caller passes
 * one.
 */
@Composable
internal fun BookingDetailsScreen(
    controller: ComponentNavController,
    model: BookingDetailsViewModel = koinViewModel()
) {

    val isLoading by model.isLoading.collectAsState()
    // The initial value is null, so no error dialog appears until the flow emits a non-null error.
    val error by model.error.collectAsState(null)

    // A null action means no sheet; the sheet's visibility is derived directly from this value
    // being non-null.
    val actionSheet by model.action
        .collectAsState(null)

    val context = LocalContext.current

    val guruBenefits by model.guruBenefitsBottomSheet
        .collectAsState()

    // Opens the dialer chooser for every phone number emitted by the view model
    model.phoneNumber
        .channel
        .await { phoneNumber ->
            val uri = Uri.fromParts("tel", phoneNumber, null)
            // ACTION_DIAL opens a dialer with the number filled in and does not place the call;
            // createChooser with a null title lets the user pick the dialer app.
            val intent =
                Intent(Intent.ACTION_DIAL, uri)
                    .let { intent ->
                        Intent.createChooser(intent, null)
                    }
            context.startActivity(intent)
        }

    // The Unit key runs this once when the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        model.onScreenOpened()
    }

    // Dismissing the sheet calls clearAction, so the sheet's visibility always follows the view
    // model's action state.
    ExtranetPopUpBottomSheet(
        isSheetVisible = actionSheet != null,
        backgroundColor = ExtranetColor.slightlyGrayAviaB2B,
        onDismiss = { model.clearAction() },
        sheetContent = {
            when (actionSheet) {
                is ActionSheet.NoShow -> {
                    NoShowActionSheet(
                        onRequestNoShow = model::onNoShowActionConfirmed
                    )
                }

                is ActionSheet.PaymentErrorReport -> {
                    // actionSheet is a delegated property and cannot be smart-cast, so the
                    // explicit cast is needed even inside the matching branch.
                    PaymentErrorReasonList(
                        actionSheet = actionSheet as ActionSheet.PaymentErrorReport,
                        onErrorPicked = {
                            model.reportPaymentError(it)
                        }
                    )
                }

                // With no action set, the sheet has no content; it is hidden in that state anyway.
                null -> {

                }
            }
        }
    ) {
        Column(
            modifier = Modifier
                .systemBarsPadding()
                .fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {

            Toolbar(controller)
            if (isLoading) {
                Progress()
            } else if (error != null) {
                // requireNotNull stands in for a smart cast on the delegated error value.
                // Dismissing pops the back stack, so the user leaves the screen rather than
                // retrying.
                ErrorDialog(
                    error = requireNotNull(error),
                    onDismiss = {
                        controller
                            .original
                            .popBackStack()
                    },
                )
            } else {
                BookingContent(model, controller)
            }
        }
    }

    // The confirmation dialogs are composed outside the main body, so they can appear whether the
    // screen shows loading, an error or content.
    ConfirmationDialogs(model)

    // An empty benefits list means no sheet is composed at all.
    if (guruBenefits.isNotEmpty()) {
        GuruBenefitsBottomSheet(
            benefits = guruBenefits,
            currentGuruLevel = model.currentGuruLevel(),
            hideGuruBenefitsBottomSheet = model::hideGuruBenefitsBottomSheet
        )
    }
}

/**
 * Lays out a scrolling sheet: the header for the current level, a divider, one row per benefit in
 * list order, and a closing button. Swipe or outside dismissal and that button both call the same
 * hide callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun GuruBenefitsBottomSheet(
    benefits: List<GuruBenefitsDetails>,
    currentGuruLevel: Int,
    hideGuruBenefitsBottomSheet: () -> Unit
) {
    ExtranetModelBottomSheet(
        onDismissRequest = { hideGuruBenefitsBottomSheet() },
        sheetState = rememberModalBottomSheetState(),
        content = {
            LazyColumn {
                item {
                    guruBenefitsHeader(currentGuruLevel)
                }
                item {
                    // The qualified name refers to the Divider function in this package.
                    etg.extranet.booking.details.ui.Divider()
                }
                items(benefits) { benefit ->
                    guruBenefitItem(benefit)
                }
                item {
                    BookingGuruBonusButtonItem(hideGuruBenefitsBottomSheet)
                }
            }
        }
    )
}

/**
 * Each dialog follows its own boolean flow, so both can be shown at the same time. Confirming
 * cancels the booking or the payment error report, and dismissing only clears the flag.
 */
@Composable
private fun ConfirmationDialogs(model: BookingDetailsViewModel) {
    model.cancelBookingConfirmation
        .collectAsState()
        .let { dialog ->

            if (dialog.value) {
                AnswerAlertDialog(
                    text = stringResource(R.string.cancel_booking_confirmation_message),
                    confirmText = stringResource(R.string.booking_negative),
                    onDismissClick = model::removeCancelBookingDialog,
                    onConfirmClick = model::cancelBooking,
                    buttonText = stringResource(R.string.booking_positive)
                )
            }
        }

    model.cancelPaymentErrorConfirmation
        .collectAsState()
        .let { dialog ->

            if (dialog.value) {
                AnswerAlertDialog(
                    text = stringResource(R.string.cancel_payment_error_message),
                    confirmText = stringResource(R.string.booking_negative),
                    onDismissClick = model::removePaymentErrorDialog,
                    onConfirmClick = model::cancelErrorReport,
                    buttonText = stringResource(R.string.booking_positive)
                )
            }
        }
}

/**
 * Builds the list top to bottom. The summary, details and price rows are always present. The
 * title, comment, guest contacts, no-show and payment error rows are added only when their state
 * is non-null or true. Spacers of 15 and 50 pad the top and bottom.
 */
@Composable
private fun BookingContent(model: BookingDetailsViewModel, controller: ComponentNavController) {

    val title by model.title
        .collectAsState()

    val status by model.status
        .collectAsState()

    val hasIncident by model.hasIncident
        .collectAsState()

    val stayDates by model.stayDates
        .collectAsState()

    val details by model.details
        .collectAsState()

    val comment by model.comment
        .collectAsState()

    val guestContacts by model.guestContacts
        .collectAsState()

    val price by model.price
        .collectAsState()

    val penalties by model.penalties
        .collectAsState()

    val noShowAvailable by model.isNoShowActionAvailable.collectAsState()

    val reportError by model.paymentErrorReport
        .collectAsState()

    val notificationsCount by model.notificationCount
        .collectAsState()

    LazyColumn(
        modifier = Modifier
            .background(ExtranetColor.slightlyGrayAviaB2B)
            .padding(horizontal = 15.dp)
    ) {
        item { Spacer(15) }

        when {
            title != null -> {
                // The title is read again inside the item lambda, so requireNotNull replaces the
                // smart cast that a delegated property cannot get.
                item { TitleItem(requireNotNull(title)) }
            }
        }

        item { BookingSummaryItem(controller, status, hasIncident) }
        item { BookingDetailsItem(model, stayDates, details) }

        when {
            comment != null -> {
                item { CommentItem(requireNotNull(comment)) }
            }
        }

        when {
            // Comparing with true treats null contacts the same as contacts with nothing
            // available, and skips the row in both cases.
            guestContacts?.anyContactAvailable == true -> {
                item { GuestContactsItem(model, controller, guestContacts, notificationsCount) }
            }
        }

        item { PriceAndPenaltiesItem(price, penalties) }

        // The no-show row follows isNoShowActionAvailable, separately from whether the no-show
        // action sheet is open.
        if (noShowAvailable) {
            item {
                BookingNoShowItemContent(model)
            }
        }

        when {
            reportError != null -> {
                item { PaymentErrorItem(model, reportError) }
            }
        }

        // The bottom spacer of 50 is larger than the top one of 15.
        item { Spacer(50) }

    }
}

/**
 * Shows a centered spinner on a white background that fills the column below the toolbar.
 */
@Composable
private fun Progress() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtranetColor.white),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * The back button pops the same back stack as dismissing the error dialog, so both leave the
 * screen the same way.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Toolbar(controller: ComponentNavController) {
    CenterAlignedTopAppBar(
        title = {
            MediumText(
                text = stringResource(R.string.booking_details),
                maxLines = 1,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(5.dp)
            )
        },
        navigationIcon = {
            IconButton(
                onClick = {
                    controller
                        .original
                        .popBackStack()
                }
            ) {
                // The empty content description gives the back icon no spoken label.
                Icon(
                    painter = painterResource(id = R.drawable.back_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .height(30.dp)
                )
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = ExtranetColor
                .white,
        )
    )
}
