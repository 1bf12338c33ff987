package etg.extranet.notification.requestpermission.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.notification.requestpermission.ScreenVisitRepository

/**
 * Контекстная функция - юзкейс, проверяющий необходимость показа диалога напоминания включить
 * уведомления, возвращая соответствующий буль.
 * @param screenKey - ключ, задающий уникальность экрана
 */
suspend fun FunctionalUseCaseContext.IsTimeToShowDialogUseCase(screenKey: String): Boolean {
    val screenVisitRepository = component<ScreenVisitRepository>()
    // Returns the repository's answer for screenKey unchanged; this use case adds no check of its
    // own.
    return screenVisitRepository.isTimeToShowDialog(screenKey)
}
