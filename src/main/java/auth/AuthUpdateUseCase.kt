package auth

import device.AuthRepository

/** Google sign-in: its callers exchange the ID token through [authRepository] (LoadServerDetails). */
class AuthUpdateUseCase(val authRepository: AuthRepository)
