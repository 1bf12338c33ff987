/*
 * Three state values, declared as NOT_ALLOWED, ENABLED, DISABLED.
 */
package etg.extranet.network.model

enum class HotelGuruStateEnum {
    NOT_ALLOWED,
    ENABLED,
    DISABLED;
}
