/*
 * Names the two app stores whose installer packages select a review flow.
 */
package etg.extranet.feedback.collector.models

enum class StoreTypes {
    GOOGLE_PLAY,
    HUAWEI_APP_GALLERY
}
