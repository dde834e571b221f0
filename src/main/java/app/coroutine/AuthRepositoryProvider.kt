/*
 * Takes an AuthRepository at construction; nothing in the class reads it.
 */
package app.coroutine

import device.AuthRepository

class AuthRepositoryProvider(private val authRepository: AuthRepository) {
}
