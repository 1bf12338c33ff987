@file:JvmName("ReviewResponseToRenderModelMapperKt")

package etg.extranet.reviews.mappers

import etg.extranet.network.availability.model.ReviewDetails
import etg.extranet.reviews.R
import etg.extranet.reviews.models.RatingBarRenderModel

/**
 * Always returns exactly six bars in this fixed order. Each rating is copied as is, with no
 * scaling or range check.
 */
internal fun ReviewDetails.toRatingBarRenderModels(): List<RatingBarRenderModel> {
    return listOf(
        RatingBarRenderModel(
            title = R.string.review_cleanliness,
            rating = cleanness
        ),
        RatingBarRenderModel(
            title = R.string.review_location,
            rating = location
        ),
        RatingBarRenderModel(
            title = R.string.review_price,
            rating = price
        ),
        RatingBarRenderModel(
            title = R.string.review_room,
            rating = room
        ),
        RatingBarRenderModel(
            title = R.string.review_services,
            rating = services
        ),
        RatingBarRenderModel(
            title = R.string.review_meal,
            rating = meal
        )
    )
}
