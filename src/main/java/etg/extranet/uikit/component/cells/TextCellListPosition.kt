package etg.extranet.uikit.component.cells

/**
 * Place of a TextCell in a stacked group of cells; it decides the rounded corners and the
 * separator below the cell.
 */
enum class TextCellListPosition {
    TOP,
    MIDDLE,
    BOTTOM,
    INDEPENDENT,
}
