/*
 * Runs phone registration for a screen. The screen sets pendingRegistrationPhone, then calls
 * submitRegistration, which runs RegisterUseCase in viewModelScope and emits the NetworkResult
 * into registerState. Each state is a replaying shared flow, so observers get the latest result.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecase.RegisterUseCase
import app.usecase.ResendVerificationOtpUseCase
import app.usecase.VerifyRegistrationUseCase
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AuthViewModel2(
    private val registerUseCase: RegisterUseCase,
    private val verifyRegistrationUseCase: VerifyRegistrationUseCase,
    private val resendVerificationOtpUseCase: ResendVerificationOtpUseCase
) : ViewModel() {

    /**
     * replay = 1 keeps the latest result, so a collector that subscribes after the emission, such
     * as a recreated screen, still receives it.
     */
    private val _registerState = MutableSharedFlow<NetworkResult<*>>(replay = 1)
    val registerState = _registerState

    private val _verifyState = MutableSharedFlow<NetworkResult<*>>(replay = 1)
    val verifyState = _verifyState

    private val _resendOtpState = MutableSharedFlow<NetworkResult<*>>(replay = 1)
    val resendOtpState = _resendOtpState

    /**
     * The screen assigns the entered number; submitRegistration sends whatever value it holds when
     * the coroutine runs.
     */
    var pendingRegistrationPhone: String = ""

    fun submitRegistration() {
        viewModelScope.launch {
            // Each call launches its own coroutine, so two quick calls send two requests; the
            // result emitted last is the one replay keeps.
            _registerState.emit(registerUseCase(phoneNumber = pendingRegistrationPhone))
        }
    }


}
