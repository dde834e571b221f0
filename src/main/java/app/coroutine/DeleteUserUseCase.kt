package app.coroutine

import device.AuthRepository

/**
 * Only stores the repository; the class exposes no members.
 */
class DeleteUserUseCase(private val authRepository: AuthRepository) {
}
