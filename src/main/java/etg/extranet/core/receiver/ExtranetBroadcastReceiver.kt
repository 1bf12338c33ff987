/*
 * Base broadcast receiver whose component lookups delegate to its own memoizing UseCaseContext.
 */
package etg.extranet.core.receiver

import android.content.BroadcastReceiver

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.UseCaseContext

abstract class ExtranetBroadcastReceiver: BroadcastReceiver(), FunctionalUseCaseContext by UseCaseContext()
