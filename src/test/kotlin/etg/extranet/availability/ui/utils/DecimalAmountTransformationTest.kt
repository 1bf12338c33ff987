package etg.extranet.availability.ui.utils

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test

/** Price fields show the whole part of an amount grouped by spaces while the typed text stays plain. */
class DecimalAmountTransformationTest {

    private val transformation = DecimalAmountTransformation()

    @Test
    fun `groups the whole part and keeps the cursor on the same typed character`() {
        val shown = transformation.filter(AnnotatedString("1234567.5"))
        assertEquals("1 234 567.5", shown.text.text)
        // Before the typed "5" is before the shown "5", past the grouping space, and back.
        assertEquals(6, shown.offsetMapping.originalToTransformed(4))
        assertEquals(4, shown.offsetMapping.transformedToOriginal(5))
        assertEquals(11, shown.offsetMapping.originalToTransformed(9))
    }

    @Test
    fun `text that is not an amount is shown as typed`() {
        val shown = transformation.filter(AnnotatedString("12-3"))
        assertEquals("12-3", shown.text.text)
        assertEquals(2, shown.offsetMapping.originalToTransformed(2))
    }
}
