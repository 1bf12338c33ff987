/*
 * Subclasses ExtranetViewModel and exposes one argument-less method, createRate.
 */
package etg.extranet.rooms.and.rates.viewmodel

import etg.extranet.core.presentation.ExtranetViewModel

class AddRateViewModel: ExtranetViewModel() {

    fun createRate() {
    }
}
