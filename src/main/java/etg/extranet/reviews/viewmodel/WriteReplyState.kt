/*
 * Reply dialog contents: the review being answered and the reply text, which defaults to empty.
 */
package etg.extranet.reviews.viewmodel

data class WriteReplyState(
    val reviewId: Int,
    val reply: String = ""
)
