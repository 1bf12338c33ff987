package etg.extranet.calendar.state

/**
 * How a click on a date changes the selection: SINGLE keeps one date, MULTIPLE toggles each date
 * on its own, PERIOD keeps every date from the first clicked one up to the last clicked one.
 */
enum class SelectionMode {
    SINGLE,
    MULTIPLE,
    PERIOD,
}
