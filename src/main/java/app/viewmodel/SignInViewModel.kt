/*
 * Runs the three sign-up steps through three independent state flows: registration, code check and
 * code resend. Each action validates its input locally where it can and sets a loading state. It
 * then runs its use case's flow on the IO dispatcher and maps every emitted NetworkResult to a
 * success or an error state. resetState clears only the registration flow, and clearState clears
 * the other two.
 */
package app.viewmodel

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthCheckUseCase
import auth.AuthLookupUseCase
import auth.AuthSyncUseCase
import com.mirera.domain.model.auth.GenericAuthResponse
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.RegisterRequest
import com.mirera.domain.model.auth.VerifyRequest
import com.mirera.domain.model.auth.VerifyResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/** Sign-up: register an account, check the e-mailed code, send the code again. */
class SignInViewModel(
    private val registerUseCase: AuthSyncUseCase,
    private val verifyRegistrationUseCase: AuthCheckUseCase,
    private val resendVerificationOtpUseCase: AuthLookupUseCase
) : ViewModel() {

    private val _state = MutableStateFlow<RegistrationState>(RegistrationIdle)
    val state: StateFlow<RegistrationState> = _state

    private val _verificationState = MutableStateFlow<SessionState>(SessionIdle)
    val verificationState: StateFlow<SessionState> = _verificationState

    private val _resendState = MutableStateFlow<AuthState>(ResendCodeIdleState)
    val resendState: StateFlow<AuthState> = _resendState

    /** Registers [name] (first word first name, the rest last name) after checking the form. */
    fun register(name: String, email: String, password: String, termsAccepted: Boolean) {
        val trimmed = name.trim()
        // Checks stop at the first failure and run before any request, so an invalid form goes
        // straight to an error with no loading state. "A" fails the 2 to 15 length check after
        // trimming, while "Al" passes.
        val error = when {
            trimmed.length !in 2..15 -> "Name must be between 2 and 15 characters"
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> "Please enter a valid email address"
            else -> passwordRuleError(password)
                ?: if (!termsAccepted) "Please accept the Terms of Use and Privacy Policy" else null
        }
        if (error != null) {
            _state.value = ErrorMessage(error)
            return
        }
        // Splits at the first space: "Ann  Lee" gives first "Ann" and, after trimming, last "Lee".
        // A single word leaves an empty remainder, so last is null.
        val first = trimmed.substringBefore(' ')
        val last = trimmed.substringAfter(' ', "").trim().ifEmpty { null }
        viewModelScope.launch {
            _state.value = RegistrationLoading
            // flowOn moves only the use case's upstream work to IO; collecting and the state
            // writes stay on the view model's scope. A success without data still ends as an
            // error.
            registerUseCase(RegisterRequest(first, last, email, password)).flowOn(Dispatchers.IO).collect { result ->
                _state.value = when (result) {
                    is NetworkResult.Success -> result.data?.let { RegisterSuccess(it) }
                        ?: ErrorMessage("Received empty response")
                    else -> ErrorMessage(result.message ?: "Registration failed")
                }
            }
        }
    }

    /** Checks the 6-digit [otp] sent to [email]. */
    fun verify(email: String, otp: String) {
        // The whole code must be exactly six digits, so "12345" and "123 456" are rejected without
        // a request.
        if (!otp.matches(Regex("\\d{6}"))) {
            _verificationState.value = ErrorNotice("Please enter a valid 6-digit code")
            return
        }
        viewModelScope.launch {
            _verificationState.value = SessionActive
            verifyRegistrationUseCase(VerifyRequest(email, otp)).flowOn(Dispatchers.IO).collect { value ->
                val result = value as NetworkResult<*>
                val body = result.data as? VerifyResponse
                _verificationState.value = when {
                    result is NetworkResult.Success && body != null -> VerifySuccess(body)
                    result is NetworkResult.Success -> ErrorNotice("Received empty response")
                    else -> ErrorNotice(result.message ?: "Verification failed")
                }
            }
        }
    }

    /**
     * Makes no local check on [email]; results are mapped the same way as in verify.
     */
    fun resendCode(email: String) {
        viewModelScope.launch {
            _resendState.value = ResendCodeSendingState
            resendVerificationOtpUseCase(email).flowOn(Dispatchers.IO).collect { result ->
                val body = result.data as? GenericAuthResponse
                _resendState.value = when {
                    result is NetworkResult.Success && body != null -> SuccessResult(body)
                    result is NetworkResult.Success -> RegisterErrorState("Received empty response")
                    else -> RegisterErrorState(result.message ?: "Failed to resend code")
                }
            }
        }
    }

    fun resetState() {
        _state.value = RegistrationIdle
    }

    /**
     * Resets the code check and the resend together and leaves the registration state as it is.
     */
    fun clearState() {
        _verificationState.value = SessionIdle
        _resendState.value = ResendCodeIdleState
    }
}
