/*
 * Maps a list of RoomsAndRatesTagsType values to a string array and back. A string-list serializer
 * handles the array itself, and each element is matched by its enum name in lower case.
 */
package etg.extranet.network.serializer

import etg.extranet.network.model.rates.RoomsAndRatesTagsType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Tags of a rate as an array of lower-case names, such as ["b2b", "cug"]; unknown names are
 * skipped.
 */
class TagsListModelSerializer : KSerializer<List<RoomsAndRatesTagsType>> {
    private val delegateSerializer = ListSerializer(String.serializer())

    /**
     * Reusing the delegate's descriptor makes the value show up as a list of strings.
     */
    override val descriptor: SerialDescriptor = delegateSerializer.descriptor

    override fun serialize(encoder: Encoder, value: List<RoomsAndRatesTagsType>) {
        delegateSerializer.serialize(encoder, value.map { it.name.lowercase() })
    }

    override fun deserialize(decoder: Decoder): List<RoomsAndRatesTagsType> {
        // Matching is exact against the lower-case name, so "B2B" is dropped like an unknown name;
        // duplicates are kept.
        return delegateSerializer.deserialize(decoder).mapNotNull { name ->
            RoomsAndRatesTagsType.entries.firstOrNull { it.name.lowercase() == name }
        }
    }
}
