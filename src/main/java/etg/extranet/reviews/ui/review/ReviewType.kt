/*
 * Two review kinds, good or negative, carrying no other data.
 */
package etg.extranet.reviews.ui.review

enum class ReviewType {
    GOOD,
    NEGATIVE,
}
