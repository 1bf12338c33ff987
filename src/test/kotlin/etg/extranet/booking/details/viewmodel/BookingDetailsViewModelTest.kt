package etg.extranet.booking.details.viewmodel

import android.app.Application
import etg.extranet.booking.FakeBookingBackend
import etg.extranet.booking.bookingJson
import etg.extranet.booking.details.ui.PaymentReport
import etg.extranet.booking.detailsViewModel
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.uikit.error.NetworkError
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A failed details action: the server's error shows, and retrying sends the action again; a reported payment error's countdown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingDetailsViewModelTest {

    private val backend: FakeBookingBackend = FakeBookingBackend { path ->
        when {
            backend.status != 200 -> """{"data": {"error": {"code": "down", "message": "Try later"}}}"""
            path.endsWith("noshow") -> """{"data": {"booking": ${bookingJson(42, status = "noshow")}}}"""
            else -> """{"data": {"booking": ${bookingJson(42, extra = postPay)}}}"""
        }
    }
    private lateinit var model: BookingDetailsViewModel
    private var postPay = ""
    private val main = UnconfinedTestDispatcher()

    @Before
    fun setUp() {
        Dispatchers.setMain(main)
        model = backend.detailsViewModel()
        await { !model.isLoading.value }
    }

    @After
    fun tearDown() {
        // Ends the payment-error countdown, which would otherwise tick on in the next tests' main looper,
        // and waits for requests still finishing on IO threads, which resume on Dispatchers.Main.
        runBlocking { model.viewModelScope.coroutineContext.job.cancelAndJoin() }
        stopKoin()
        Dispatchers.resetMain()
    }

    private fun await(condition: () -> Boolean) = runBlocking {
        withTimeout(5_000) { while (!condition()) delay(10) }
    }

    private fun sent() = backend.requests.map { it.replace(Regex("\\s"), "") }

    @Test
    fun `a failed action shows the server's error and retrying sends it again`() {
        backend.status = 500
        model.onNoShowActionConfirmed()
        await { model.error.value != null }
        assertEquals(NetworkError.SomethingGoesWrong(500, "down", "Try later"), model.error.value?.networkError)

        backend.status = 200
        model.error.value!!.onRetry()
        await { model.status.value?.bookingStatus == BookingStatus.NO_SHOW }
        assertNull(model.error.value)
        assertEquals(2, sent().count { it.contains("/noshow") })
    }

    @Test
    fun `a reported payment error keeps cancelling locked until its time has passed`() {
        // Cancelling opens in 150 s, counted as 3 minutes; the countdown ticks once a minute.
        postPay = """, "postpay_data": {"cancellation_available_in": 150, "payment_error": {"state": "active"}}"""
        model.viewModelScope.cancel()
        stopKoin()
        model = backend.detailsViewModel()
        await { model.paymentErrorReport.value is PaymentReport.CancelBooking }

        // Four ticks later the device clock has hardly moved, so the 3 minutes have not passed.
        main.scheduler.advanceTimeBy(4.minutes + 1.seconds)
        assertTrue((model.paymentErrorReport.value as PaymentReport.CancelBooking).cancellationDisabled)
    }
}
