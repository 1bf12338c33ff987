/*
 * Exception that carries the scope name and reports that the scope already exists.
 */
package ru.velbetor.storage.exception

class ScopeAlreadyExistsException(val scopeName: String) :
    RuntimeException("Scope '$scopeName' already exists!")
