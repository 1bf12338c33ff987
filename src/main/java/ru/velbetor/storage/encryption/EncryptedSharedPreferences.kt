/*
 * Keeps a preferences file encrypted with an AES256-GCM master key and falls back to plain private
 * preferences if that setup throws. Callers can reach the preferences only through withLock, which
 * serializes every access.
 */
package ru.velbetor.storage.encryption

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.MasterKey
import timber.log.Timber
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class EncryptedSharedPreferences(applicationContext: Context, fileName: String) {
    private val sharedPreferences: SharedPreferences
    private val lock = ReentrantLock()

    init {
        sharedPreferences = try {
            val masterKey = MasterKey.Builder(applicationContext)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            androidx.security.crypto.EncryptedSharedPreferences.create(
                applicationContext,
                fileName,
                masterKey,
                androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (throwable: Throwable) {
            // The failure is logged and the same file name is opened as ordinary private
            // preferences, so values stored from then on are not encrypted.
            Timber.e(throwable)
            applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        }
    }

    /**
     * Runs action under the reentrant lock and returns its result, so a nested withLock call on
     * the same thread does not deadlock.
     */
    fun <T> withLock(action: (SharedPreferences) -> T): T {
        lock.withLock {
            return action(sharedPreferences)
        }
    }
}
