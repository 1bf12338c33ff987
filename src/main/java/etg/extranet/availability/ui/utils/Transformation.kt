/*
 * Holds a formatted string with index maps in both directions between original and transformed
 * positions.
 */
package etg.extranet.availability.ui.utils

internal data class Transformation(
    val formatted: String?,
    val originalToTransformed: List<Int>,
    val transformedToOriginal: List<Int>
)
