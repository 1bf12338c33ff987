/*
 * Defines the contract for turning a typed value into stored text and back, where null means the
 * text could not be read.
 */
package ru.velbetor.storage.property.serialization

interface PropertySerializer<T> {

    fun serialize(model: T): String

    fun deserialize(text: String): T?

}
