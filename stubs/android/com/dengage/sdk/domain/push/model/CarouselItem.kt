// Stand-in for the DEngage push/analytics SDK, which no registry serves here: one card of a
// carousel push.
package com.dengage.sdk.domain.push.model

data class CarouselItem(
    val title: String,
    val description: String,
)
