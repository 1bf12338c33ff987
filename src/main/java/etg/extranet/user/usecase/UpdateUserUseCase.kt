/*
 * Asks the network service to update the user, but only when the repository already holds a user.
 */
package etg.extranet.user.usecase

import etg.extranet.network.MobstranetService
import etg.extranet.user.UserRepository

public class UpdateUserUseCase(
    private val mobstranet: MobstranetService,
    private val userRepository: UserRepository,
) {
    public suspend operator fun invoke() {
        userRepository.getUser() ?: return
        mobstranet.user.updateUser()
    }
}
