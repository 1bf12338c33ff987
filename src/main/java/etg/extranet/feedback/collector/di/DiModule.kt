/*
 * Registers the feedback collector's objects with Koin so other code can inject them. Each get()
 * is filled by type from whatever modules are loaded. The repository and analytics are singletons,
 * so every use case and view model shares one instance of each. Use cases and the review handler
 * are factories, so each injection gets a new object. View models are created through Koin's view
 * model support.
 */
package etg.extranet.feedback.collector.di

import etg.extranet.feedback.collector.analytics.FeedbackCollectorAnalytics
import etg.extranet.feedback.collector.handler.OpenInStoreReviewHandler
import etg.extranet.feedback.collector.repository.FeedbackCollectorRepository
import etg.extranet.feedback.collector.usecase.FeedbackCollectorShownUseCase
import etg.extranet.feedback.collector.usecase.InitFeedbackCollectorCooldownUseCase
import etg.extranet.feedback.collector.usecase.IsFeedbackCollectorAvailableUsecase
import etg.extranet.feedback.collector.usecase.IsMenuCollectorAvailableUsecase
import etg.extranet.feedback.collector.usecase.MenuCollectorShownUsecase
import etg.extranet.feedback.collector.usecase.SendAppFeedbackUseCase
import etg.extranet.feedback.collector.usecase.UserLeftFeedbackUseCase
import etg.extranet.feedback.collector.viewmodel.FeedbackCollectorViewModel
import etg.extranet.feedback.collector.viewmodel.NegativeFeedbackViewModel
import etg.extranet.feedback.collector.viewmodel.RateOurAppViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val FeedbackCollectorModule = module {
    single { FeedbackCollectorRepository(get(), get()) }
    // Factory makes a new instance on every resolution, so nothing is cached between users.
    factory { MenuCollectorShownUsecase(get()) }
    factory { IsMenuCollectorAvailableUsecase(get(), get()) }
    factory { FeedbackCollectorShownUseCase(get()) }
    factory { IsFeedbackCollectorAvailableUsecase(get(), get(), get()) }
    factory { UserLeftFeedbackUseCase(get()) }
    factory { OpenInStoreReviewHandler() }
    factory { InitFeedbackCollectorCooldownUseCase(get()) }
    factory { SendAppFeedbackUseCase(get()) }
    single { FeedbackCollectorAnalytics(get()) }

    viewModel { RateOurAppViewModel(get(), get(), get()) }
    // Each of the six get() calls takes its type from the matching constructor parameter. If no
    // loaded module provides that type, creating the view model throws.
    viewModel { FeedbackCollectorViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { NegativeFeedbackViewModel(get(), get(), get()) }
}
