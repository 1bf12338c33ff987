package etg.extranet.availability.model

import etg.extranet.availability.R

/**
 * Ошибки по доступным номерам; error — строковый ресурс с текстом уведомления
 */
enum class AvailabilityRoomError(override val error: Int) : Error {
    /**
     * error holds a string resource id, not the text itself.
     */
    ALL_AVAILABLE_ROOMS_EMPTY(R.string.extranet_no_rooms_for_sale_title),
    SOME_AVAILABLE_ROOMS_EMPTY(R.string.extranet_availability_no_rooms_for_some_dates)
}
