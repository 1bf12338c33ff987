/*
 * Koin module: a new MainViewModel on each injection, one shared MainScreen.
 */
package etg.extranet.main.di

import etg.extranet.main.module.MainScreen
import etg.extranet.main.viewModel.MainViewModel
import org.koin.dsl.module

fun MainScreenModule() = module {
    factory { MainViewModel(get(), get()) }
    single { MainScreen() }
}
