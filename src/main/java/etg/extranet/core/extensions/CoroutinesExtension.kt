/*
 * Shortcut that launches a suspend block in this scope on the IO dispatcher and returns its Job.
 */
package etg.extranet.core.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchOnIO(block: suspend () -> Unit): Job {
    return launch(Dispatchers.IO) { block() }
}
