/*
 * Koin definitions for booking details: the screen, analytics and mapper are singletons, and the
 * view model is scoped per owner.
 */
package etg.extranet.booking.details.module

import etg.extranet.booking.details.analytics.BookingDetailsAnalytics
import etg.extranet.booking.details.mapper.GuruBenefitDetailsMapper
import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

fun BookingDetailsScreenModule() = module {

    single { BookingDetailsScreen() }

    single {
        BookingDetailsAnalytics(get())
    }

    single {
        GuruBenefitDetailsMapper()
    }

    viewModel {
        // Koin resolves each get() by parameter type from any loaded module.
        BookingDetailsViewModel(get(), get(), get())
    }
}
