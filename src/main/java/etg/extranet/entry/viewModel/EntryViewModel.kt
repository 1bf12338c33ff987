/*
 * Turns the observed auth status stream into a boolean flow that is true only for LOGGED_IN and
 * false for every other status.
 */
package etg.extranet.entry.viewModel

import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.network.auth.AuthStatus
import etg.extranet.network.auth.usecase.ObserveAuthStatusUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class EntryViewModel(
    private val observeAuthStatusUseCase: ObserveAuthStatusUseCase,
) : ExtranetViewModel() {

    val isLoggedIn: Flow<Boolean> = observeAuthStatusUseCase().map { authStatus ->
        authStatus == AuthStatus.LOGGED_IN
    }
}
