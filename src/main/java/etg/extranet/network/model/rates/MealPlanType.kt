/*
 * Lists eleven meal plan types; their declaration order fixes each constant's ordinal.
 */
package etg.extranet.network.model.rates

public enum class MealPlanType {
    BUFFET_BREAKFAST,
    CONTINENTAL_BREAKFAST,
    AMERICAN_BREAKFAST,
    BREAKFAST_AND_DINNER,
    FULL_BOARD,
    BREAKFAST,
    BREAKFAST_AND_LUNCH,
    DINNER,
    LUNCH_AND_DINNER,
    ALL_INCLUSIVE,
    LUNCH
}
