package ru.velbetor.language

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

fun <T> T.recreateWhenAppLanguageChanged() where T : Activity, T : LifecycleOwner {
    lifecycleScope.launch {
        // Seeding with the current language gives drop(1) a value to skip, and
        // distinctUntilChanged keeps repeated equal values from recreating the activity.
        languageManager
            .observeCurrentLanguage()
            .onStart { emit(languageManager.currentLanguage) }
            .distinctUntilChanged()
            // The first value is the language already in use, only later changes recreate the activity
            .drop(1)
            .collectLatest { recreate() }
    }
}
