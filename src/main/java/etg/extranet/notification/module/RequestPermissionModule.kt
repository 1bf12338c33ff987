package etg.extranet.notification.module

import etg.extranet.notification.requestpermission.ScreenVisitRepository
import org.koin.dsl.module

/**
 * The notification-permission reminder: its use cases find the visit times of screens here.
 */
val requestPermissionModule = module {
    single { ScreenVisitRepository(get()) }
}
