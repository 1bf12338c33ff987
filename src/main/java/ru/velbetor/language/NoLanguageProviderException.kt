/*
 * Thrown when the application context does not implement LanguageManagerProvider.
 */
package ru.velbetor.language

class NoLanguageProviderException : RuntimeException(
    "Application class must implement LanguageManagerProvider interface"
)
