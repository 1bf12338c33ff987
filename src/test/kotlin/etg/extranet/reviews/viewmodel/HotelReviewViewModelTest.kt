/*
 * Exercises HotelReviewViewModel with no backend. Koin provides a MobstranetService whose host
 * cannot resolve, so the model's requests fail as NetworkError.NoConnection. The model is
 * assembled by hand from its use case, mapper and analytics over a Storage that has the user, auth
 * and analytics scopes. The first test follows alertState through a failed load, a confirmation, a
 * failed send, its retry and a failed delete, and tells apart the failures raised from the reply
 * sheet. The second checks the render model's local reply updates, which make no request.
 */
package etg.extranet.reviews.viewmodel

import android.app.Application
import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.amplitude.AmplitudeConfiguration
import etg.extranet.analytics.repository.DomainUidRepository
import etg.extranet.analytics.repository.scope.AnalyticsScope
import etg.extranet.core.presentation.ParametersRepository
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.network.MobstranetService
import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.auth.scope.AuthScope
import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.network.subservice.handler.UserHandler
import etg.extranet.reviews.R
import etg.extranet.reviews.analytics.ReviewsAnalytics
import etg.extranet.reviews.mappers.ReviewResponseToRenderModelMapper
import etg.extranet.reviews.models.ReplyRenderModel
import etg.extranet.reviews.models.ReviewRenderModel
import etg.extranet.reviews.models.ReviewsRenderModel
import etg.extranet.uikit.error.NetworkError
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.UserScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.velbetor.storage.Storage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotelReviewViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One Storage file serves the repositories below and the AuthenticationRepository in the Koin
     * module.
     */
    private val storage = Storage(context, "app_storage") {
        registerScope(::UserScope)
        registerScope(::AuthScope)
        registerScope(::AnalyticsScope)
    }

    /** A host that no name service knows, so every call ends in an IOException. */
    private val unreachable = object : ServerConfigProvider {
        override val host = "backend.invalid"
        override val timeoutInSeconds = 5L
        override val userHandlers = emptyList<UserHandler>()
        override suspend fun provideUserAgent() = "test"
    }

    @Before
    fun serviceWithNoBackend() {
        // Koin is started before each test and stopped after it, because only one global Koin
        // context can be started at a time.
        startKoin {
            modules(module {
                single {
                    MobstranetService(AuthenticationRepository(storage), unreachable, unreachable, AvailabilityInMemoryRepository())
                }
            })
        }
    }

    @After
    fun closeKoin() = stopKoin()

    /**
     * Each call builds a new model for hotel 1, passed under the extra_parameters key, with
     * analytics over the same Storage.
     */
    private fun model() = HotelReviewViewModel(
        ExtractParametersUseCase(
            SavedStateHandle(mapOf("extra_parameters" to HotelNavigationInfo(1, "Aurora", false, false))),
            ParametersRepository(),
        ),
        ReviewResponseToRenderModelMapper(),
        ReviewsAnalytics(
            AmplitudeAnalytics(
                context,
                object : AmplitudeConfiguration {
                    override val apiKey = "test"
                    override val brand = "test"
                },
                DomainUidRepository(storage),
                UserRepository(storage),
            )
        ),
    )

    /** The alert once the running request has failed or succeeded. */
    private fun HotelReviewViewModel.settledAlert(): AlertState? {
        // Up to 400 rounds of running the main looper and sleeping 25 ms, about 10 seconds in all,
        // while the request fails on another thread; it returns the first alert that is not
        // Loading, and that alert may be null.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            alertState.value.let { if (it != AlertState.Loading) return it }
            Thread.sleep(25)
        }
        error("the request did not end")
    }

    @Test
    fun `a failed load offers to go back, a failed send or delete closes the sheet and can be retried`() {
        // Creating the model starts the load: no method is called, yet an error follows.
        val model = model()
        val loadError = model.settledAlert() as AlertState.NetworkErrorWithRetry
        // A failed load is not tied to the sheet, so isFromBottomSheet is false.
        assertEquals(false to NetworkError.NoConnection, loadError.isFromBottomSheet to loadError.networkError)

        // Asking to delete only sets a confirmation for that review id.
        model.askToDeleteReply(7)
        assertEquals(7, (model.alertState.value as AlertState.Confirmation).reviewId)

        model.openReplyDialog(7)
        assertEquals(WriteReplyState(7, ""), model.writeReplyState.value)
        model.sendReply(WriteReplyState(7, "Thank you"))
        // Sending closes the sheet at once, before the request settles.
        assertNull(model.writeReplyState.value)
        val sendError = model.settledAlert() as AlertState.NetworkErrorWithRetry
        assertEquals(true to NetworkError.NoConnection, sendError.isFromBottomSheet to sendError.networkError)

        // The retry repeats the send: alertState goes back to Loading synchronously, then settles
        // on the same failure from the sheet.
        sendError.retryAction()
        assertEquals(AlertState.Loading, model.alertState.value)
        assertEquals(true, (model.settledAlert() as AlertState.NetworkErrorWithRetry).isFromBottomSheet)

        model.deleteReply(7)
        assertEquals(true, (model.settledAlert() as AlertState.NetworkErrorWithRetry).isFromBottomSheet)
        // The load never succeeded, so there is no review state.
        assertNull(model.reviewState.value)
    }

    @Test
    fun `a sent reply shows on its review awaiting moderation, a deleted one is gone`() {
        val published = ReplyRenderModel("Welcome back", R.string.review_reply_published, Color.Green, null)
        val loaded = ReviewsRenderModel("Aurora", 9f, listOf(review(1, null), review(2, published)))

        // The fresh reply from mapFreshReply goes onto review 1 with the on-moderation status, and
        // review 2's published reply is left as it was.
        val sent = loaded.addReplyLocally(1, ReviewResponseToRenderModelMapper().mapFreshReply("Thank you"))
        assertEquals("Thank you" to R.string.review_reply_on_moderation, sent.reviews[0].reply?.let { it.replyText to it.statusResource })
        assertEquals(loaded.reviews[1], sent.reviews[1])

        val deleted = sent.deleteReplyLocally(2)
        // Deleting removes only review 2's reply; review 1 keeps the reply just added.
        assertEquals(listOf(sent.reviews[0], review(2, null)), deleted.reviews)
    }

    private fun review(id: Int, reply: ReplyRenderModel?) =
        ReviewRenderModel(id, "Guest", 9f, emptyList(), reply, "May 2025", null, "Quiet room", null)
}
