/*
 * Builds a Koin module that wires the availability edit feature from a customization passed in by
 * the caller. The three factory objects, the customization, the screen and the analytics are
 * singletons. The rate, child-rate and restriction view models are built through those factories,
 * taking per-call arguments via parametersOf and the analytics from this module. The edit view
 * model is built from its constructor, with every argument resolved from the graph.
 */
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

    // The factories are referenced, not constructed, so each single hands back that same object.
    single { RateViewModelFactory }
    single { ChildRateViewModelFactory }
    single { RestrictionViewModelFactory }

    single<AvailabilityCustomization> {
        customization
    }

    // The rate and its error callback come as parameters (parametersOf); the analytics is
    // resolved by get(), which must find a definition in a loaded module, or resolution fails at
    // runtime.
    viewModel { (rate: Rate, updateErrorStatus: () -> Unit) ->
        get<RateViewModelFactory>().createRateViewModel(
            rate = rate,
            updateRatesError = updateErrorStatus,
            analytics = get()
        )
    }

    // Parameters are destructured by position, so callers must pass the child rate first and the
    // callback second.
    viewModel { (childRate: ChildRate, updateErrorStatus: () -> Unit) ->
        get<ChildRateViewModelFactory>().createChildRateViewModel(
            childRate = childRate,
            analytics = get(),
            updateRatesError = updateErrorStatus
        )
    }

    viewModel { (rate: Rate) ->
        get<RestrictionViewModelFactory>().createRestrictionViewModel(
            rate = rate,
            analytics = get()
        )
    }

    // Definition order does not matter, because Koin looks up the constructor arguments, such as
    // the analytics registered below, only when the view model is resolved.
    viewModelOf(::AvailabilityEditViewModel)

    singleOf(::AvailabilityEditScreen)

    singleOf(::AvailabilityAnalytics)
}
