package app.coroutine

import device.AuthRepository

/**
 * Only stores the repository; the class exposes no members.
 */
class AuthService(private val authRepository: AuthRepository) {
}
