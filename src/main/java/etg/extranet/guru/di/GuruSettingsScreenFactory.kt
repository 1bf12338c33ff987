/*
 * Returns a fresh GuruSettingsScreen on each call, ignoring both the scope and the injection
 * parameters.
 */
package etg.extranet.guru.di

import etg.extranet.guru.module.GuruSettingsScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruSettingsScreenFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return GuruSettingsScreen()
    }
}
