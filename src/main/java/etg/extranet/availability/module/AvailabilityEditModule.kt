package etg.extranet.availability.module

import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.model.ChildRate
import etg.extranet.availability.model.Rate
import etg.extranet.availability.viewmodel.AvailabilityEditViewModel
import etg.extranet.availability.viewmodel.ChildRateViewModelFactory
import etg.extranet.availability.viewmodel.ChildViewModel
import etg.extranet.availability.viewmodel.RateViewModel
import etg.extranet.availability.viewmodel.RateViewModelFactory
import etg.extranet.availability.viewmodel.RestrictionViewModel
import etg.extranet.availability.viewmodel.RestrictionViewModelFactory

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

fun AvailabilityEditModule(
    customization: AvailabilityCustomization,
) = module {

    // The factories are referenced without a call, so each single registers that same object.
    single { RateViewModelFactory }
    single { ChildRateViewModelFactory }
    single { RestrictionViewModelFactory }

    // Every get() for this type returns the instance passed to the module function.
    single<AvailabilityCustomization> {
        customization
    }

    // Each get() here must find a matching definition in a loaded module, or resolution fails at
    // runtime.
    viewModel {
        RateViewModel(
            rate = get(),
            dateFormatViewModel = get(),
            analytics = get()
        )
    }

    viewModel {
        ChildViewModel(
            childRate = get(),
            availabilityAnalytics = get(),
            childViewModelFactory = get()
        )
    }

    viewModel {
        RestrictionViewModel(
            rate = get(),
            availabilityAnalytics = get()
        )
    }

    // Constructor parameters are resolved by type through get().
    viewModelOf(::AvailabilityEditViewModel)

    // One screen instance is shared for every resolution.
    singleOf(::AvailabilityEditScreen)

    singleOf(::AvailabilityAnalytics)
}
