/*
 * Holds a hotel record decoded with kotlinx.serialization, mapping snake_case JSON keys to
 * properties and defaulting absent optional fields; guru state is decoded through a custom
 * serializer, and a derived flag reports whether it is enabled.
 */
package etg.extranet.network.auth.model

import etg.extranet.network.model.HotelGuruStateEnum
import etg.extranet.network.serializer.GuruModeEnumSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * address, hotelName and regionName have no defaults, so decoding fails when their keys are
 * missing.
 */
@Serializable
data class Hotel(
    val address: String,
    val currency: String = "",
    @SerialName("external_id") val externalId: String = "",
    var id: Int = 1,
    @SerialName("name") val hotelName: String,
    @SerialName("property_occupation") val propertyOccupation: Int? = null,
    @SerialName("region_name") val regionName: String,
    val type: String = "",
    private val status: String = "",
    val photos: List<HotelPhoto> = listOf(),
    @SerialName("room_categories") val roomCategories: List<RoomCategory> = listOf(),
    @SerialName("guru_state")
    @Serializable(with = GuruModeEnumSerializer::class)
    val guruState: HotelGuruStateEnum? = null
){
    /**
     * False when guruState is null or any value other than ENABLED.
     */
    val isGuruEnabled: Boolean
        get() = guruState == HotelGuruStateEnum.ENABLED
}
