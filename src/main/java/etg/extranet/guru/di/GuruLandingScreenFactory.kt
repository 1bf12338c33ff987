/*
 * Returns a fresh GuruLandingScreen on each invocation; neither the scope nor the parameters are
 * used to build it.
 */
package etg.extranet.guru.di

import etg.extranet.guru.module.GuruLandingScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruLandingScreenFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return GuruLandingScreen()
    }
}
