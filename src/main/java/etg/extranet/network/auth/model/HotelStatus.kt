/*
 * Hotel status values, each paired with a JSON string; UNKNOWN keeps the default.
 */
package etg.extranet.network.auth.model

enum class HotelStatus(val jsonValue: String = "") {
    UNKNOWN(),
    CLOSED("closed"),
    PENDING("pending"),
    PUBLISHED("published"),
    INCOMPLETE("wizard_incomplete")
}
