package etg.extranet.booking.details.ui

import android.app.Application
import android.content.ComponentName
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import etg.extranet.booking.FakeBookingBackend
import etg.extranet.booking.bookingJson
import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel
import etg.extranet.booking.detailsViewModel
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.uikit.theme.AppColorScheme
import etg.extranet.uikit.theme.ExtranetTheme
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The details screen draws the loaded booking's rows and marks it a no-show from its sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingDetailsScreenTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createAndroidComposeRule<FragmentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        // The screen's sheets need a FragmentActivity, which the app's manifest does not declare.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        base
    }.around(compose)

    private val backend = FakeBookingBackend { path ->
        """{"data": {"booking": ${bookingJson(42, status = if (path.endsWith("noshow")) "noshow" else "completed")}}}"""
    }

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

    private lateinit var model: BookingDetailsViewModel

    @After
    fun tearDown() {
        // Ends the payment-error countdown, which would otherwise tick on in the next tests' main looper.
        model.viewModelScope.cancel()
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun `the loaded booking is listed and the no-show sheet marks it`() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        model = backend.detailsViewModel()
        compose.setContent {
            ExtranetTheme(scheme) { BookingDetailsScreen(rememberComponentNavController(), model) }
        }
        compose.waitUntil(5_000) { !model.isLoading.value }

        compose.onNodeWithText("Active").assertExists()
        compose.onNodeWithText("Order 42, created 01.03.2030 09:15 AM").assertExists()
        val rows = compose.onNode(hasScrollAction())
        listOf("Call the guest", "Chat with the guest", "Prices and penalties", "Mark as no-show")
            .forEach { rows.performScrollToNode(hasText(it)) }
        compose.onNodeWithText("Mark as no-show").performClick()
        // The sheet's confirm button repeats the row's label.
        compose.onAllNodesWithText("Mark as no-show")[1].performClick()

        compose.waitUntil(5_000) { model.status.value?.bookingStatus == BookingStatus.NO_SHOW }
    }
}
