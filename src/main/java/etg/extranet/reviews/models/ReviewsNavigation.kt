/*
 * Holds the route key for the reviews feature entry point.
 */
package etg.extranet.reviews.models

internal object ReviewsNavigation {
    const val REVIEWS_ENTRY_POINT = "reviews_entry_point"
}
