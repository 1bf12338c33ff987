/*
 * Returns a new GuruScreen on every call; the scope and parameters go unused.
 */
package etg.extranet.guru.di

import etg.extranet.guru.module.GuruScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruScreenFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return GuruScreen()
    }
}
