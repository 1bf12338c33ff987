package etg.extranet.booking.details.viewmodel

import android.app.Application
import etg.extranet.booking.FakeBookingBackend
import etg.extranet.booking.bookingJson
import etg.extranet.booking.detailsViewModel
import etg.extranet.booking.details.ui.PaymentReport
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.PaymentErrorReason
import etg.extranet.uikit.error.NetworkError
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The details screen's actions: each one's request and the booking state it leaves on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingDetailsViewModelTest {

    private val backend: FakeBookingBackend = FakeBookingBackend { path ->
        when {
            backend.status != 200 -> """{"data": {"error": {"code": "down", "message": "Try later"}}}"""
            path.endsWith("client-phone-number") -> """{"data": {"phone": "+79261112233"}}"""
            path.endsWith("noshow") -> """{"data": {"booking": ${bookingJson(42, status = "noshow")}}}"""
            path.endsWith("/cancel") -> """{"data": {"booking": ${bookingJson(42, status = "cancelled")}}}"""
            path.endsWith("set_payment_error") -> """{"data": {"booking": ${bookingJson(42, extra = POSTPAY_ACTIVE)}}}"""
            path.endsWith("cancel_payment_error") -> """{"data": {"booking": ${bookingJson(42, extra = POSTPAY_AVAILABLE)}}}"""
            else -> """{"data": {"booking": ${bookingJson(42)}}}"""
        }
    }
    private lateinit var model: BookingDetailsViewModel

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        model = backend.detailsViewModel()
        await { !model.isLoading.value }
    }

    @After
    fun tearDown() {
        // Ends the payment-error countdown, which would otherwise tick on in the next tests' main looper.
        model.viewModelScope.cancel()
        stopKoin()
        Dispatchers.resetMain()
    }

    private fun await(condition: () -> Boolean) = runBlocking {
        withTimeout(5_000) { while (!condition()) delay(10) }
    }

    private fun sent() = backend.requests.map { it.replace(Regex("\\s"), "") }

    @Test
    fun `each action sends the booking's ids to its endpoint and shows the booking it returns`() {
        assertEquals(BookingStatus.COMPLETED, model.status.value?.bookingStatus)

        model.onNoShowActionConfirmed()
        await { model.status.value?.bookingStatus == BookingStatus.NO_SHOW }
        model.reportPaymentError(PaymentErrorReason.CARD)
        await { model.paymentErrorReport.value is PaymentReport.CancelBooking }
        model.cancelErrorReport()
        await { model.paymentErrorReport.value == PaymentReport.Available }
        model.cancelBooking()
        await { model.status.value?.bookingStatus == BookingStatus.CANCELLED }

        assertEquals(
            listOf(
                "GET/api/v1/booking/details?hotel_id=7&booking_id=42",
                """POST/api/v1/booking/noshow{"booking_id":42,"hotel_id":7}""",
                """POST/api/v1/booking/set_payment_error{"hotel_id":7,"booking_id":42,"reason":"card"}""",
                """POST/api/v1/booking/cancel_payment_error{"hotel_id":7,"booking_id":42}""",
                """POST/api/v1/booking/cancel{"hotel_id":7,"booking_id":42}""",
            ),
            sent()
        )
    }

    @Test
    fun `calling the guest hands the guest's phone number to the screen`() {
        model.onCallClicked()

        assertEquals("+79261112233", runBlocking { withTimeout(5_000) { model.phoneNumber.channel.receive() } })
        assertEquals("GET/api/v1/booking/client-phone-number?hotel_id=7&booking_id=42", sent().last())
    }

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

    private companion object {
        const val POSTPAY_ACTIVE =
            """, "postpay_data": {"cancellation_available_in": 7200, "payment_error": {"reason": "card", "state": "active"}}"""
        const val POSTPAY_AVAILABLE = """, "postpay_data": {"payment_error": {"state": "available"}}"""
    }
}
