/*
 * Streams the stored user from the user repository in the use case context; it emits null when
 * there is no stored user.
 */
package etg.extranet.menu.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.model.StoredUser
import kotlinx.coroutines.flow.Flow

fun FunctionalUseCaseContext.ObserveUserUseCase(): Flow<StoredUser?> =
    component<UserRepository>().observeUser()
