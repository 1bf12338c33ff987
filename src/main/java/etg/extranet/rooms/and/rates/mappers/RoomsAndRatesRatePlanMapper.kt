/*
 * Builds a one-line, comma-separated summary of a rate plan from Android string resources. The
 * parts always appear in the same order: discount or surcharge, then refundability, then meal
 * plan, then an optional date range. Refundability and meal plan text are lowercased because they
 * follow the first part.
 */
package etg.extranet.rooms.and.rates.mappers

import android.content.Context
import etg.extranet.network.availability.model.RoomsAndRatesRatePlan
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.utils.getMealPlanStringResource
import java.time.format.DateTimeFormatter
import java.util.Locale

class RoomsAndRatesRatePlanMapper(val context: Context) {
    /**
     * Parses stored dates in year-month-day form; targetFormat then writes them day-first with
     * dots.
     */
    private val originalFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val targetFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    fun map(childRatePlan: RoomsAndRatesRatePlan): String {
        val result = StringBuilder()

        (childRatePlan.discount ?: 0.0).let { discount ->
            val discountText = when {
                // A null discount is treated as 0.0, so it falls into the no-discount branch.
                discount > 0 -> "${context.getString(R.string.rates_and_rooms_discount)} $discount%"
                // A negative value means a surcharge and is shown with its sign flipped. For
                // example, -5.0 gives the surcharge text followed by "5.0%".
                discount < 0 -> {
                    val absDiscount = discount * -1
                    "${context.getString(R.string.rates_and_rooms_surcharge)} $absDiscount%"
                }
                else -> context.getString(R.string.rates_and_rooms_no_discount)
            }
            result.append(discountText)
        }

        // When refundability is null, no part is added for it.
        childRatePlan.isRefundable?.let {
            val refundable = if (it) {
                context.getString(R.string.rate_refundable)
            } else {
                context.getString(R.string.rate_non_refundable)
            }.lowercase(Locale.ROOT)

            result.append(", ", refundable)
        }

        context.getString(childRatePlan.mealPlanType.getMealPlanStringResource())
            .lowercase(Locale.ROOT)
            .let { result.append(", ", it) }

        // The range is added only when both dates are non-null and non-empty. Parsing throws if
        // either date does not match yyyy-MM-dd.
        childRatePlan.startAt?.takeIf { it.isNotEmpty() }?.let { startAt ->
            childRatePlan.endAt?.takeIf { it.isNotEmpty() }?.let { endAt ->
                context.getString(
                    R.string.rates_from_to,
                    targetFormat.format(originalFormat.parse(startAt)),
                    targetFormat.format(originalFormat.parse(endAt))
                )
            }?.let {
                result.append(", ", it)
            }
        }

        return result.toString()
    }
}
