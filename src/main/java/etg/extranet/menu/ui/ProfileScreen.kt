/*
 * Renders the user's profile screen from a view model obtained through Koin. Loading, name, email,
 * phone and network-error values are collected as Compose state and drawn under a top bar whose
 * arrow pops the back stack. The content sits inside a progress wrapper. The screen owns the
 * log-out flag: the content's button sets it and the dialog it gates clears it. The view model is
 * told once when the screen enters composition, and any non-null network error is shown in its own
 * dialog.
 */
package etg.extranet.menu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.menu.R
import etg.extranet.menu.viewModel.ProfileViewModel
import etg.extranet.uikit.component.NetworkErrorAlertDialog
import etg.extranet.uikit.component.WithProgress
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

@Composable
fun ProfileScreen(
    navController: ComponentNavController,
    model: ProfileViewModel = koinViewModel()
) {
    // isLoading and networkError are collected without an initial value, while the three profile
    // flows start as empty strings, so those texts are blank until each flow first emits.
    val isLoading = model.isLoading.collectAsState()
    val email = model.email.collectAsState(initial = "")
    val name = model.name.collectAsState(initial = "")
    val phoneNumber = model.phoneNumber.collectAsState(initial = "")
    // remember keeps the dialog flag across recompositions only; unlike rememberSaveable, it is
    // reset when the composition is recreated.
    val showLogout = remember { mutableStateOf(false) }
    val networkError = model.networkError.collectAsState()

    // The Unit key runs this once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        model.onScreenShown()
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(ExtranetColor.slightlyGrayAviaB2B)
    ) {
        // The title is left empty; the heading is drawn by the content below.
        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = { navController.original.popBackStack() }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Default.ArrowBack,
                        contentDescription = "back"
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = ExtranetColor.white)
        )

        // The State holders are passed rather than their values, so the reads happen inside
        // profileScreenContent.
        WithProgress(
            isLoading = isLoading.value,
            modifier = Modifier.fillMaxSize(),
            content = {
                profileScreenContent(name, email, phoneNumber, showLogout)
            }
        )
    }
    // Drawn after the Column, so the dialog is independent of the progress wrapper.
    if (showLogout.value) {
        LogoutDialog(
            onDismissRequest = { showLogout.value = false },
            onLogout = { model.onLogout() },
        )
    }

    // The dialog is shown while the error is non-null; dismissing it is left to the view model's
    // onHideError.
    networkError.value?.apply {
        NetworkErrorAlertDialog(
            onDismiss = { model.onHideError() },
            error = this
        )
    }
}

/**
 * The user's name, email and phone, each under its caption, and the log-out button, which only
 * opens the confirmation dialog.
 */
@Composable
private fun profileScreenContent(
    name: State<String>,
    email: State<String>,
    phoneNumber: State<String>,
    showLogout: MutableState<Boolean>,
) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp)
    ) {
        Text(
            modifier = Modifier.padding(top = 10.dp),
            text = stringResource(R.string.menu_profile),
            style = ExtranetTheme.typography.title4Bold,
        )
        // Each caption resource is paired with its value, so the three rows come out in the fixed
        // order name, email, phone.
        listOf(
            R.string.menu_profile_name_title to name.value,
            R.string.menu_profile_email_title to email.value,
            R.string.menu_profile_phone_title to phoneNumber.value,
        ).forEach { (titleRes, value) ->
            Text(
                modifier = Modifier.padding(top = 15.dp),
                text = stringResource(titleRes),
                style = ExtranetTheme.typography.body1,
                color = ExtranetColor.gray,
            )
            Text(text = value, style = ExtranetTheme.typography.body2)
        }
        TextButton(
            modifier = Modifier.padding(top = 25.dp),
            onClick = { showLogout.value = true }
        ) {
            Text(
                text = stringResource(R.string.menu_profile_logout),
                style = ExtranetTheme.typography.body2Medium,
                color = ExtranetColor.commonRed,
            )
        }
    }
}

@Composable
private fun LogoutDialog(
    onDismissRequest: () -> Unit,
    onLogout: () -> Unit,
) {
    // Confirming calls onDismissRequest before onLogout, so the flag is already false when logout
    // runs; No and an outside tap only dismiss.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = {
                onDismissRequest.invoke()
                onLogout.invoke()
            }) {
                Text("Yes")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text("No")
            }
        },
        text = { Text("Do you want to logout?") }
    )
}
