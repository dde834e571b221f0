package app.repository

import com.mirera.domain.model.auth.RegisterRequest
import kotlinx.coroutines.flow.flow

/**
 * Emits the result of the register API call.
 */
fun AuthTokenRepository.register(request: RegisterRequest) = flow {
    // The flow emits exactly one value, the wrapped result of a single register call, then
    // completes.
    emit(safeApiCall {
        authApi.register(request)
    })
}
