/*
 * Answer values for analytics events, each carrying its reported label.
 */
package etg.extranet.availability.analytics

enum class Answer(val analyticsName: String) {
    YES("Yes"),
    NO("No"),
    MULTIPLE("Multiple Value"),
}
