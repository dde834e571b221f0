/*
 * Runs a login: it emits a loading event first, builds a LoginRequest from the credentials with a
 * null third argument, and runs LoginFlow against the use case's repository. flowOn moves only the
 * upstream flow to the IO dispatcher. LoginResultCollector therefore handles results in the
 * caller's context, using the scope and username. The repository cast requires loginUseCase to
 * hold an AuthTokenRepository.
 */
package app.viewmodel

import app.repository.AuthTokenRepository
import app.repository.LoginFlow
import com.mirera.domain.model.auth.LoginRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoginEvent(
    private val authRepository: AuthViewModel,
    private val username: String,
    private val password: String
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		this.authRepository.loadingEvents.emit(LoadingStartedEvent)
		val request: LoginRequest = LoginRequest(username, password, null)

		val repository: AuthTokenRepository = this.authRepository.loginUseCase.repository as AuthTokenRepository

		flow(LoginFlow(repository, request, null))
			.flowOn(Dispatchers.IO)
			.collect(LoginResultCollector(scope, this.authRepository, this.username))
	}

}
