/*
 * One labelled score bar: a title string resource and a float rating.
 */
package etg.extranet.reviews.models

import androidx.annotation.StringRes

data class RatingBarRenderModel(
    @StringRes val title: Int,
    val rating: Float
)
