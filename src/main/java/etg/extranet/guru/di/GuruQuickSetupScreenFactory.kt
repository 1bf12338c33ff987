/*
 * Returns a new GuruQuickSetupScreen on every call, taking nothing from the scope or parameters.
 */
package etg.extranet.guru.di

import etg.extranet.guru.module.GuruQuickSetupScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruQuickSetupScreenFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return GuruQuickSetupScreen()
    }
}
