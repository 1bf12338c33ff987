/*
 * Renders WriteReplyDialog on its own in a plain FragmentActivity under a bare Application, with a
 * fixed colour scheme, and records what its send callback receives. It checks that text made only
 * of spaces keeps Send disabled and makes the keyboard's Done do nothing. It also checks that a
 * written reply reaches the callback untrimmed and with its review id.
 */
package etg.extranet.reviews.ui.reply

import android.app.Application
import android.content.ComponentName
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import etg.extranet.reviews.viewmodel.WriteReplyState
import etg.extranet.uikit.theme.AppColorScheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WriteReplyDialogTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createAndroidComposeRule<FragmentActivity>()

    /**
     * The outer rule runs first and registers FragmentActivity with the package manager, so the
     * activity is known before the compose rule inside it launches it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        // The sheet is a DialogFragment, so its host is a FragmentActivity the app's manifest does not declare.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        base
    }.around(compose)

    /**
     * Gives the scheme plain fixed colours, which are enough for the dialog to draw without the
     * app's theme.
     */
    private val scheme = object : AppColorScheme {
        override val backgroundBrand = Color.White
        override val brandColor = Color.Blue
        override val secondaryBrandColor = Color.Blue
        override val blackShadeBrand = Color.Black
        override val transparentBrand = Color.Transparent
        override val blueBrand = Color.Blue
        override val primaryButtonBackground = Color.Blue
        override val primaryButtonTextColor = Color.White
        override val secondaryButtonBackground = Color.LightGray
        override val secondaryButtonTextColor = Color.Blue
        override val cursorColor = Color.Blue
        override val linkTextColor = Color.Blue
    }

    @Test
    fun `an empty reply cannot be sent, not even with the keyboard's Done, a written one goes out with its review id`() {
        val sent = mutableListOf<WriteReplyState>()
        compose.setContent { WriteReplyDialog({ sent += it }, {}, WriteReplyState(5), scheme) }

        compose.onNodeWithText("Send").assertIsNotEnabled()
        compose.onNodeWithText("Thank the guest and answer their comments").performTextInput("   ")
        compose.onNodeWithText("Send").assertIsNotEnabled()
        // Done on blank text sends nothing: at the end, sent holds a single entry, the one from
        // Send.
        compose.onNodeWithText("   ").performImeAction()
        compose.onNodeWithText("   ").performTextInput("Thank you")
        compose.onNodeWithText("Send").assertIsEnabled().performClick()

        // The leading spaces stay. The callback gets the field's text as typed, "Thank you"
        // appended to three spaces, with review id 5 from the initial state.
        assertEquals(listOf(WriteReplyState(5, "   Thank you")), sent)
    }
}
