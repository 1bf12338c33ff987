package etg.extranet.messages.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Item contents of the messages list: header, loading state and empty state.
internal object ComposableSingletonsMessagesKt {
    /**
     * Held in an object, so each lambda is created once and shared by every use.
     */
    internal val lambda1: @Composable LazyItemScope.() -> Unit = { Header() }

    internal val lambda2: @Composable LazyItemScope.() -> Unit = { Loading(this) }

    internal val lambda3: @Composable LazyItemScope.() -> Unit = { EmptyScreen() }
}
