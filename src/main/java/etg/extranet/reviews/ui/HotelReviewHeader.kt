/*
 * Draws a white card with rounded corners that shows a large rating badge next to two lines of
 * text: a verbal grade picked from the rating and a fixed header string. HotelReviewHeader passes
 * the same rating to the badge and to getRatingText, whose string resource id the first Text
 * resolves.
 */
package etg.extranet.reviews.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.R
import etg.extranet.uikit.component.BadgeSize
import etg.extranet.uikit.component.RatingBadge
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun HotelReviewHeader(rating: Float) {
    // Modifier order matters: the first vertical padding sits outside the background, so it spaces
    // the card from its neighbours, while the final 15dp padding comes after the background and
    // insets the content inside the card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .background(
                color = ExtranetColor.white,
                shape = RoundedCornerShape(10.dp)
            )
            .clip(shape = RoundedCornerShape(10.dp))
            .padding(15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        RatingBadge(
            rating = rating,
            badgeSize = BadgeSize.Large
        )

        // This overrides the Row's top alignment, so the text block is centred against the height
        // of the badge.
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = getRatingText(rating)),
                style = ExtranetTheme.typography.titleBold
            )

            Text(
                text = stringResource(id = R.string.review_header),
                style = ExtranetTheme.typography.body1
            )
        }
    }
}

/**
 * Thresholds are checked from highest to lowest and the first match wins. For example, 8.5 fails
 * the 9 check and matches 8, giving the great text. Any value below 4, including negatives and NaN
 * (which fails every comparison), ends at the bad text.
 */
@StringRes
private fun getRatingText(rating: Float): Int =
    when {
        rating >= 9f -> R.string.review_hotel_rating_super
        rating >= 8f -> R.string.review_hotel_rating_great
        rating >= 7f -> R.string.review_hotel_rating_very_good
        rating >= 6f -> R.string.review_hotel_rating_good
        rating >= 5f -> R.string.review_hotel_rating_not_bad
        rating >= 4f -> R.string.review_hotel_rating_normal
        else -> R.string.review_hotel_rating_bad
    }
