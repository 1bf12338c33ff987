/*
 * Maps a nullable meal plan to the string resource id of its label, folding four breakfast
 * variants into one label and treating null as no meal plan.
 */
package etg.extranet.rooms.and.rates.utils

import androidx.annotation.StringRes
import etg.extranet.network.model.rates.MealPlanType
import etg.extranet.rooms.and.hotels.R

@StringRes
fun MealPlanType?.getMealPlanStringResource(): Int {
    // With no else branch, this when must name every MealPlanType constant, so a new constant
    // fails compilation until mapped here.
    return when (this) {
        null -> R.string.meal_plan_none
        MealPlanType.BUFFET_BREAKFAST,
        MealPlanType.CONTINENTAL_BREAKFAST,
        MealPlanType.AMERICAN_BREAKFAST,
        MealPlanType.BREAKFAST -> R.string.meal_plan_breakfast

        MealPlanType.BREAKFAST_AND_DINNER -> R.string.meal_plan_breakfast_and_dinner
        MealPlanType.FULL_BOARD -> R.string.meal_plan_full_board
        MealPlanType.BREAKFAST_AND_LUNCH -> R.string.meal_plan_breakfast_and_lunch
        MealPlanType.DINNER -> R.string.meal_plan_dinner
        MealPlanType.LUNCH_AND_DINNER -> R.string.meal_plan_lunch_and_dinner
        MealPlanType.ALL_INCLUSIVE -> R.string.meal_plan_all_inclusive
        MealPlanType.LUNCH -> R.string.meal_plan_lunch
    }
}
