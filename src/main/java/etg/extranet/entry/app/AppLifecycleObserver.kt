/*
 * Refreshes config, the user and booking info for chats each time the observed lifecycle reaches
 * the started state. It gets the use cases from Koin on first use. The three refreshes run one
 * after another in a single coroutine.
 */
package etg.extranet.entry.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import etg.extranet.config.usecase.UpdateConfigUseCase
import etg.extranet.messages.usecase.UpdateBookingsInfoForChatsUseCase
import etg.extranet.user.usecase.UpdateUserUseCase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppLifecycleObserver : DefaultLifecycleObserver, KoinComponent {

    private val updateConfigUseCase: UpdateConfigUseCase by inject()
    private val updateUserUseCase: UpdateUserUseCase by inject()
    private val updateMessages: UpdateBookingsInfoForChatsUseCase by inject()
    /**
     * MainScope combines a supervisor job with the main dispatcher, so a failed refresh does not
     * stop refreshes launched on later starts.
     */
    private val coroutineScope = MainScope()

    override fun onStart(owner: LifecycleOwner) {
        // Each update runs on its own so that a failure in one does not skip the others
        coroutineScope.launch {
            runCatching {
                // Each call suspends until it finishes, so the user refresh starts only after the
                // config refresh ends or fails.
                updateConfigUseCase()
            }
            runCatching {
                updateUserUseCase()
            }
            runCatching {
                updateMessages()
            }
        }
    }
}
