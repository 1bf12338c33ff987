/*
 * Lists benefits, each constant paired with originalName, a snake_case string that differs from
 * the constant's own name.
 */
package etg.extranet.network.model

enum class GuruBenefitEnum(val originalName: String) {
    BREAKFAST("free_breakfast"),
    ROOM_UPGRADE("free_room_upgrade"),
    EARLY_CHECKIN("free_early_checkin"),
    LATE_CHECKOUT("free_late_checkout"),
    PARKING("free_parking"),
    COMPLIMENT("free_compliment"),
    MINIBAR("free_minibar"),
    SPA("free_spa"),
    FITNESS("free_fitness"),
    MEAL("free_meal"),
    LAUNDRY("free_laundry"),
}
