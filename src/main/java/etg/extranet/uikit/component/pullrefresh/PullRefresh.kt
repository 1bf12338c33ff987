package etg.extranet.uikit.component.pullrefresh

import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

/**
 * Pull-to-refresh of one scrollable container: whether it is refreshing, what to run when the user
 * pulls past the threshold and releases, and the position of the pull.
 */
class PullRefreshState internal constructor(
    internal val refreshing: Boolean,
    internal val onRefresh: () -> Unit,
    internal val state: PullToRefreshState,
)

/**
 * The latest onRefresh is always the one that runs, even if the state was remembered earlier.
 */
@Composable
fun rememberPullRefreshState(refreshing: Boolean, onRefresh: () -> Unit): PullRefreshState {
    val pullState = rememberPullToRefreshState()
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    return remember(refreshing, pullState) {
        PullRefreshState(refreshing, { currentOnRefresh() }, pullState)
    }
}

/**
 * Tracks pulls of the content inside this element; put the indicator in the same box.
 */
fun Modifier.pullRefresh(state: PullRefreshState): Modifier =
    pullToRefresh(
        isRefreshing = state.refreshing,
        state = state.state,
        onRefresh = state.onRefresh,
    )

/**
 * Spinner that follows the pull and keeps spinning while refreshing is true.
 */
@Composable
fun PullRefreshIndicator(
    refreshing: Boolean,
    state: PullRefreshState,
    modifier: Modifier = Modifier,
) {
    PullToRefreshDefaults.Indicator(
        state = state.state,
        isRefreshing = refreshing,
        modifier = modifier,
    )
}
