package etg.extranet.availability.model

/*
* This class defines all restrictions of RoomType, like Max or Min Stay.
*
* */
data class RestrictionsModel(
    var closedOnArrival: Boolean = false,
    var closedOnDeparture: Boolean = false,
    var maxStayArrival: Int?,
    var maxStayThrough: Int?,
    var minStayArrival: Int?,
    var minStayThrough: Int?,
    var localLastMinute: Int?,
    var localAdvance: Int?
)
