package etg.extranet.notification.requestpermission.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.notification.requestpermission.ScreenVisitRepository

/**
 * Контекстная функция - юзкейс, вызывающий у репозитория посещаемых экранов обновление времени
 * последнего посещения текущего экрана.
 * @param screenKey - ключ, задающий уникальность экрана
 */
suspend fun FunctionalUseCaseContext.UpdateLastVisitTimeUseCase(screenKey: String) {
    val screenVisitRepository = component<ScreenVisitRepository>()
    // Only records the visit for screenKey; it neither checks nor shows the reminder.
    screenVisitRepository.updateLastVisitTime(screenKey)
}
