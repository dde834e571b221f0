/*
 * Emits the loading state, then runs registration with an empty second field and passes its auth
 * results to AuthResponseCollector.
 */
package app.viewmodel

import com.mirera.domain.model.auth.RegisterRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class RegisterFlow(
    private val repository: CredentialsViewModel,
    private val name: String,
    private val email: String,
    private val password: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.registerChannel.emit(RegisterLoadingState)
        // flowOn moves only the use case's upstream work to IO. Collection stays in the caller's
        // context.
        repository.registerUseCase(RegisterRequest(name, "", email, password))
            .flowOn(Dispatchers.IO)
            .collect(AuthResponseCollector(scope, repository))
    }
}
