package etg.extranet.notification.requestpermission.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.notification.requestpermission.ScreenVisitRepository

/**
 * Контекстная функция - юзкейс, передающий репозиторию посещаемых экранов запрос на показ диалога
 * напоминания включить уведомления на текущем экране.
 * @param screenKey - ключ, задающий уникальность экрана
 * @param showNotificationRequest - лямбда вызываемая при наступлении времени показа диалога
 * напоминания на текущем экране
 */
suspend fun FunctionalUseCaseContext.CheckNotificationPermissionReminderUseCase(screenKey: String, showNotificationRequest: () -> Unit) {
    // The callback is only handed to the repository, which decides whether and when to invoke it;
    // this function never calls it itself.
    val screenVisitRepository = component<ScreenVisitRepository>()
    screenVisitRepository.tryToOpenNotificationRequest(
        screenKey = screenKey,
        showNotificationRequest = showNotificationRequest,
    )
}
