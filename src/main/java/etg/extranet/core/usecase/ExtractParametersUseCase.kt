/*
 * Returns a screen's Parcelable parameters. It first reads them from SavedStateHandle under a
 * private key. If they are absent, it reads the saved "id" entry, fetches the parameters from
 * ParametersRepository, and writes the result back under that key so later calls read it directly.
 */
package etg.extranet.core.usecase

import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import etg.extranet.core.presentation.ParametersRepository

import kotlin.reflect.KClass

class ExtractParametersUseCase constructor(
    private val savedStateHandle: SavedStateHandle,
    private val parametersRepository: ParametersRepository
) {

    inline operator fun <reified T : Parcelable> invoke(): T? {
        return invoke(T::class)
    }

    operator fun <T : Parcelable> invoke(forClass: KClass<T>): T? {
        return extractSavedParameters() ?: extractAndStoreParameters(forClass)
    }

    private fun <T : Parcelable> extractSavedParameters(): T? {
        return savedStateHandle.get<T>(key = EXTRA_PARAMETERS)
    }

    private fun <T : Parcelable> extractAndStoreParameters(forClass: KClass<T>): T? {
        // Without an "id" entry there is nothing to look up, so the result is null and nothing is
        // stored.
        val id = savedStateHandle.get<String>(key = "id") ?: return null
        // A null result from the repository is not cached, so the next call asks the repository
        // again.
        return parametersRepository.extractParameters(id = id, clazz = forClass)?.also {
            savedStateHandle.set(key = EXTRA_PARAMETERS, value = it)
        }
    }

    companion object {
        private const val EXTRA_PARAMETERS = "extra_parameters"
    }
}
