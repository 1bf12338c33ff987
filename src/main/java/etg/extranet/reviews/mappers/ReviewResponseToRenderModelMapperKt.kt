/*
 * Expands a review's detailed scores into rating bars in a fixed display order: cleanliness,
 * location, price, room, services, meal. Each entry pairs a label resource with its score
 * converted to Float.
 */
@file:JvmName("ReviewResponseToRenderModelMapperKt")

package etg.extranet.reviews.mappers

import etg.extranet.network.availability.model.ReviewDetails
import etg.extranet.reviews.R
import etg.extranet.reviews.models.RatingBarRenderModel

/**
 * The list always has six entries; a new category needs its own entry here.
 */
internal fun ReviewDetails.toRatingBarRenderModels(): List<RatingBarRenderModel> {
    return listOf(
        RatingBarRenderModel(
            title = R.string.review_cleanliness,
            rating = cleanness.toFloat()
        ),
        RatingBarRenderModel(
            title = R.string.review_location,
            rating = location.toFloat()
        ),
        RatingBarRenderModel(
            title = R.string.review_price,
            rating = price.toFloat()
        ),
        RatingBarRenderModel(
            title = R.string.review_room,
            rating = room.toFloat()
        ),
        RatingBarRenderModel(
            title = R.string.review_services,
            rating = services.toFloat()
        ),
        RatingBarRenderModel(
            title = R.string.review_meal,
            rating = meal.toFloat()
        )
    )
}
