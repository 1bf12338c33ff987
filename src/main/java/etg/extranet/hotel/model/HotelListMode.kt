/*
 * Selects how a hotel list is shown: ALL or GURU.
 */
package etg.extranet.hotel.model

enum class HotelListMode {
    ALL,
    GURU
}
