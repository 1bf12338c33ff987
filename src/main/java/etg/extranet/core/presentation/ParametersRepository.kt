/*
 * Keeps Parcelable parameters in memory under generated keys. Each one can be taken out once, and
 * only when its runtime class matches. Both public methods synchronize on the instance.
 */
package etg.extranet.core.presentation

import android.os.Parcelable
import kotlin.reflect.KClass

class ParametersRepository {

    private var incrementalId = 0
    private val storedParameters: MutableMap<String, Parcelable> = mutableMapOf()

    @Synchronized
    fun <T : Parcelable> storeParameters(parameters: T): String {
        // For example, if the counter was 2 and the value's class is a.B, the key is "a.B_3".
        val parametersId = parameters::class.qualifiedName + "_" + nextId()
        storedParameters[parametersId] = parameters
        return parametersId
    }

    @Synchronized
    fun <T : Parcelable> extractParameters(id: String, clazz: KClass<T>): T? {
        // Removing before the class check makes lookup one-shot, so a mismatched class still drops
        // the entry.
        val fromMap = storedParameters.remove(id)
        return if (fromMap != null && fromMap::class == clazz) {
            fromMap as T?
        } else null
    }

    private fun nextId(): Int {
        // Wraps instead of overflowing: after Int.MAX_VALUE - 1 the next id is 0.
        incrementalId = (incrementalId + 1) % Int.MAX_VALUE
        return incrementalId
    }
}
