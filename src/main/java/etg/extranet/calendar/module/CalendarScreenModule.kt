/*
 * Koin module for the calendar screen: the screen component and analytics are singletons, and the
 * view model is built through Koin's view model support.
 */
package etg.extranet.calendar.module

import etg.extranet.calendar.AvailabilityRepository
import etg.extranet.calendar.analytics.CalendarAnalytics
import etg.extranet.calendar.usecase.ExtractAvailabilityUseCase
import etg.extranet.calendar.viewmodel.CalendarViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val CalendarScreenModule = module {

	viewModelOf(::CalendarViewModel)

	singleOf(::CalendarScreen)

	singleOf(::CalendarAnalytics)

	// factoryOf creates a new instance on every resolution, so no use case or repository instance
	// is shared between consumers.
	factoryOf(::ExtractAvailabilityUseCase)

	factoryOf(::AvailabilityRepository)

}
