/*
 * Drives the three password reset steps: request a code, verify it, then set a new password. Each
 * step has its own state flow for screens to observe. Each step checks its input locally first,
 * and a failed check sets an error state with no network call. Otherwise the step launches in
 * viewModelScope, collects its request on the IO dispatcher and maps each result to a success or
 * message state. Verification stores the returned reset token in otp, and a successful reset
 * clears both email and otp.
 */
package app.viewmodel

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutine.DeleteUserUseCase
import app.coroutine.GetCurrentUserUseCase
import app.repository.VerifyOtpFlow
import com.mirera.domain.model.auth.GenericAuthResponse
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.RequestOtpRequest
import com.mirera.domain.model.auth.ResetPasswordRequest
import com.mirera.domain.model.auth.VerifyOtpResponse
import com.mirera.domain.model.auth.VerifyRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class PasswordResetViewModel(
    val requestPasswordResetOtpUseCase: DeleteUserUseCase,
    val verifyPasswordResetOtpUseCase: DeleteUserUseCase,
    val resetPasswordUseCase: GetCurrentUserUseCase,
) : ViewModel() {
    /**
     * Internal, so code in the same module can write it as well as read it.
     */
    internal val _requestOtpState = MutableStateFlow<PasswordResetCodeState>(PasswordResetCodeIdleState)
    val requestOtpState: StateFlow<PasswordResetCodeState> = _requestOtpState

    /** The code screen resends the reset code through the same request. */
    val resendCodeState: StateFlow<PasswordResetCodeState> get() = requestOtpState

    private val _verifyOtpState = MutableStateFlow<ConnectionState>(ResetPasswordNavIdleState)
    val verifyOtpState: StateFlow<ConnectionState> = _verifyOtpState

    internal val _resetState = MutableStateFlow<PasswordResetCodeState>(PasswordResetCodeIdleState)
    val resetState: StateFlow<PasswordResetCodeState> = _resetState

    /**
     * Last email passed to sendResetOtp or verifyOtp; cleared after a successful reset.
     */
    var email: String = ""
    /**
     * Holds the reset token from a successful verification, not the typed code; cleared after a
     * successful reset.
     */
    var otp: String = ""

    /**
     * Request an OTP to begin password reset
     */
    fun sendResetOtp(email: String) {
        this.email = email

        // The first failing check wins, so a blank email reports "Email is required" before the
        // format check runs.
        val error = when {
            email.isBlank() -> "Email is required"
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> "Please enter a valid email address"
            else -> null
        }
        if (error != null) {
            _requestOtpState.value = MessageError(error)
            return
        }
        viewModelScope.launch {
            _requestOtpState.value = PasswordResetCodeSendingState
            // Each emitted result overwrites the state, so a flow that emits several results
            // leaves the last one.
            requestPasswordResetOtpUseCase(RequestOtpRequest(email)).flowOn(Dispatchers.IO).collect { result ->
                val body = result.data as? GenericAuthResponse
                _requestOtpState.value = when {
                    // A success whose data is not a GenericAuthResponse, null included, is
                    // reported as an empty response.
                    result is NetworkResult.Success && body != null -> AuthSuccess(body)
                    result is NetworkResult.Success -> MessageError("Received empty response")
                    else -> MessageError(result.message ?: "Failed to send reset code")
                }
            }
        }
    }

    /** Checks the reset [code] sent to [email]; success carries the reset token, kept in [otp]. */
    fun verifyOtp(email: String, code: String) {
        this.email = email
        // Requires exactly six digits: "123456" passes, while "12345" or "12a456" fail and no
        // request is sent.
        if (!code.matches(Regex("\\d{6}"))) {
            _verifyOtpState.value = ErrorMessageState("Please enter a valid 6-digit code")
            return
        }
        viewModelScope.launch {
            // Replaces any earlier result with ConnectionIdle before the request runs.
            _verifyOtpState.value = ConnectionIdle
            VerifyOtpFlow(verifyPasswordResetOtpUseCase.repository, VerifyRequest(email, code))
                .flowOn(Dispatchers.IO).collect { value ->
                    val result = value as NetworkResult<*>
                    val body = result.data as? VerifyOtpResponse
                    // A success without a reset token in its body is treated as a failure.
                    val token = body?.data?.resetToken
                    _verifyOtpState.value = when {
                        result is NetworkResult.Success && token != null -> {
                            otp = token
                            VerifyOtpSuccess(body)
                        }
                        result is NetworkResult.Success -> ErrorMessageState("Reset token not received")
                        else -> ErrorMessageState(result.message ?: "Verification failed")
                    }
                }
        }
    }

    /** Sets [newPassword] with [resetToken] once it passes the password rule and matches [confirmPassword]. */
    fun resetPassword(resetToken: String, newPassword: String, confirmPassword: String) {
        // Checks run in order and stop at the first failure: blank token, then passwordRuleError,
        // then mismatch. For example, a password that passes the rule but differs from its
        // confirmation yields "Passwords do not match".
        val error = when {
            resetToken.isBlank() -> "Reset token not found, please verify your OTP again"
            else -> passwordRuleError(newPassword)
                ?: if (newPassword != confirmPassword) "Passwords do not match" else null
        }
        if (error != null) {
            _resetState.value = MessageError(error)
            return
        }
        viewModelScope.launch {
            _resetState.value = PasswordResetCodeSendingState
            resetPasswordUseCase(ResetPasswordRequest(resetToken, newPassword)).flowOn(Dispatchers.IO).collect { result ->
                val body = result.data as? GenericAuthResponse
                _resetState.value = when {
                    // Only a success with a body clears the stored email and token; errors leave
                    // both as they were.
                    result is NetworkResult.Success && body != null -> {
                        email = ""
                        otp = ""
                        AuthSuccess(body)
                    }
                    result is NetworkResult.Success -> MessageError("Received empty response")
                    else -> MessageError(result.message ?: "Password reset failed")
                }
            }
        }
    }

    /** Back to idle once a screen has handled a terminal state. */
    fun clearState() {
        _requestOtpState.value = PasswordResetCodeIdleState
        _verifyOtpState.value = ResetPasswordNavIdleState
        _resetState.value = PasswordResetCodeIdleState
    }
}
