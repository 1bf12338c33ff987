/*
 * Supplies a scope's plain and encrypted preference stores, and checks a scope name when a scope
 * is created.
 */
package ru.velbetor.storage.scope

import android.content.SharedPreferences

import ru.velbetor.storage.encryption.EncryptedSharedPreferences

abstract class ScopeContext {

    internal abstract val sharedPreferences: SharedPreferences

    internal abstract val encryptedSharedPreferences: EncryptedSharedPreferences

    internal abstract fun verifyScopeNameIsFree(name: String)

}
