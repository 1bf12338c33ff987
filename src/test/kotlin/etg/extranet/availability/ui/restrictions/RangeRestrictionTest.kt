/*
 * Robolectric tests that render RangeRestriction alone inside ExtranetTheme, give it each kind of
 * StayRestriction, and check which message it shows and what it last reported through
 * isValidationFailed, kept in failed. The rule chain registers ComponentActivity with the shadow
 * package manager before the compose rule starts its activity. Each test calls show once, types
 * into the fields by index and reads failed after the composition settles.
 */
package etg.extranet.availability.ui.restrictions

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import etg.extranet.availability.R
import etg.extranet.availability.model.StayRestriction
import etg.extranet.uikit.theme.AppColorScheme
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The stay range of the restrictions sheet: which input blocks saving and which message it shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RangeRestrictionTest {

    /**
     * Used both for the string resources the assertions format and for the package manager the
     * rule chain registers the activity with.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createComposeRule()

    /**
     * The outer rule registers the activity when the chain is applied, so the registration is done
     * before the compose rule launches its activity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        // The compose rule hosts its content in a ComponentActivity the app's manifest does not declare.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        base
    }.around(compose)

    /**
     * Stays null until the composable first reports, so each assertEquals on it also proves the
     * callback ran.
     */
    private var failed: Boolean? = null

    /** The text fields read their colours from the brand's scheme. */
    private val scheme = object : AppColorScheme {
        override val backgroundBrand = ExtranetColor.white
        override val brandColor = ExtranetColor.brandVelbetor
        override val secondaryBrandColor = ExtranetColor.brandVelbetor
        override val blackShadeBrand = ExtranetColor.black
        override val transparentBrand = ExtranetColor.transparentVelbetor
        override val blueBrand = ExtranetColor.blue
        override val primaryButtonBackground = ExtranetColor.brandVelbetor
        override val primaryButtonTextColor = ExtranetColor.white
        override val secondaryButtonBackground = ExtranetColor.transparentVelbetor
        override val secondaryButtonTextColor = ExtranetColor.brandVelbetor
        override val cursorColor = ExtranetColor.black
        override val linkTextColor = ExtranetColor.linkBlue
    }

    /**
     * Takes the restriction as its first state; the value callbacks do nothing, so later values
     * come only from the typed text.
     */
    private fun show(restriction: StayRestriction) = compose.setContent {
        ExtranetTheme(scheme) {
            RangeRestriction(
                title = "Stay",
                description = "Nights",
                onMinValueChanged = {},
                onToValueChanged = {},
                restriction = restriction,
                isValidationFailed = { failed = it }
            )
        }
    }

    /**
     * Index 0 is the first editable node on screen and 1 the second; the first test uses them as
     * the minimum and the maximum.
     */
    private fun type(field: Int, text: String) =
        compose.onAllNodes(hasSetTextAction())[field].performTextReplacement(text)

    @Test
    fun `min above max or above the limit blocks saving, a valid range does not`() {
        // With a minimum of 5 above a maximum of 3, the error is shown and failed is true at the
        // first composition, before anything is typed.
        show(StayRestriction.LocalRestriction(minStay = 5, maxStay = 3))
        compose.onNodeWithText(context.getString(R.string.extranet_restrictions_min_bigger_than_max)).assertExists()
        assertEquals(true, failed)

        // With a maximum of 7, the minimum of 5 is no longer above it; waitForIdle lets the
        // recomposition report false.
        type(1, "7")
        compose.waitForIdle()
        assertEquals(false, failed)

        // 40000 lies outside MIN_STAY..MAX_STAY, and the expected message is formatted with those
        // same two constants.
        type(0, "40000")
        compose.onNodeWithText(context.getString(R.string.extranet_restrictions_must_be_in_range, MIN_STAY, MAX_STAY)).assertExists()
        assertEquals(true, failed)

        // Letters are refused, so the field keeps its last accepted value.
        type(0, "4a")
        compose.onNodeWithText("40000").assertExists()
    }

    @Test
    fun `dates with differing values show a notice without blocking`() {
        // Differing values only inform, so the callback reports false.
        show(StayRestriction.DifferentRestriction)
        compose.onNodeWithText(context.getString(R.string.extranet_restrictions_different_values_in_dates)).assertExists()
        assertEquals(false, failed)
    }

    @Test
    fun `rate-level limits are shown when nothing is set for the dates`() {
        // The rate's limits, 2 and 10, are filled into one line of text, and failed stays false.
        show(StayRestriction.GlobalRestriction(minGlobal = 2, maxGlobal = 10))
        compose.onNodeWithText("From the rate settings — From 2 days To 10 days").assertExists()
        assertEquals(false, failed)
    }
}
