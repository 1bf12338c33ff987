/*
 * Lists the available languages in a modal bottom sheet and switches between them through
 * LanguageSelectorViewModel. A tap on another language disables interaction and calls
 * onSelectLanguage. When configUpdated emits, the screen re-enables interaction, hides the sheet,
 * dismisses and then calls updateLanguage. The shared isInteractionEnabled flag gates row clicks
 * and blocks hiding the sheet meanwhile.
 */
package etg.extranet.menu.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.core.compose.await
import etg.extranet.menu.R
import etg.extranet.menu.viewModel.LanguageSelectorViewModel
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

@Composable
fun LanguageSelectorScreen(
    onDismissRequest: () -> Unit,
    viewModel: LanguageSelectorViewModel = koinViewModel(),
) {
    // Starts true and turns false from a tap on another language until configUpdated emits; both
    // confirmValueChange and every row read it.
    val isInteractionEnabled = remember { mutableStateOf(true) }
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
        // The sheet cannot be hidden while a language change is in progress
        confirmValueChange = { value ->
            if (value == SheetValue.Hidden) isInteractionEnabled.value else true
        },
    )

    // Interaction is restored before hide so confirmValueChange accepts the Hidden value instead
    // of rejecting it, and the sheet is dismissed before updateLanguage applies the language.
    viewModel.configUpdated.channel.await { language ->
        isInteractionEnabled.value = true
        sheetState.hide()
        onDismissRequest.invoke()
        viewModel.updateLanguage(language)
    }

    ExtranetModelBottomSheet(onDismissRequest = onDismissRequest, sheetState = sheetState) {
        Text(
            text = stringResource(R.string.menu_language),
            modifier = Modifier.fillMaxWidth(),
            style = ExtranetTheme.typography.title3Bold,
        )
        Spacer(modifier = Modifier.padding(top = 15.dp))

        // remember reads availableLanguages once while this composable stays in composition, so
        // later changes to that property are not picked up while the sheet is open.
        val languages = remember { viewModel.availableLanguages }
        val state = viewModel.selectedLanguage.collectAsState()

        LazyColumn {
            items(count = languages.size) { index ->
                val language = languages[index]
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .clickable(enabled = isInteractionEnabled.value) {
                            // Tapping the language already selected just closes the sheet; the
                            // check compares names, so a null selection never matches.
                            if (state.value?.name == language.name) onDismissRequest.invoke()
                            else {
                                isInteractionEnabled.value = false
                                viewModel.onSelectLanguage(language)
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = language.name,
                        style = ExtranetTheme.typography.body2ContentContrast,
                        modifier = Modifier.weight(1f),
                    )
                    // Only the row whose name equals the selected name gets a trailing icon: a
                    // checkmark when idle, a spinner while a change is pending; other rows and a
                    // null selection draw nothing.
                    when (state.value?.name) {
                        language.name -> {
                            if (isInteractionEnabled.value) CheckmarkIcon(language).invoke()
                            else CircularProgressSlot(true).invoke()
                        }
                    }
                }
            }
        }
    }
}
