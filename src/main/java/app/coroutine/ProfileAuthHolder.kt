/*
 * Keeps an AuthRepository supplied through the constructor as a private property.
 */
package app.coroutine

import device.AuthRepository

class ProfileAuthHolder(
    private val authRepository: AuthRepository
)
